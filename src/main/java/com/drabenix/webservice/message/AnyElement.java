/*
 * Holds an arbitrary XML element tree (prefix, qualified name, text value, attributes and child
 * elements) and writes it as numbered items to an OutputSequence, recursing into children. The
 * index argument is the number of the last item already stored. Each stored item takes the next
 * number, and the final number is returned so the caller can keep counting. release frees the
 * references of the whole tree and leaves the instance unusable.
 */
package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnyElement implements ElementContentWriter
{
    private CharArrayReference m_prefix;
    private QName m_qName;
    private CharArrayReference m_value;
    private Attributes m_attributes;
    /**
     * Children in insertion order; release sets this to null, so adding, writing or releasing
     * again afterwards throws NullPointerException.
     */
    private List m_anyChildElementList = new ArrayList();

    public AnyElement()
    {
    }

    public AnyElement(CharArrayReference prefix, QName qName, CharArrayReference value)
    {
        m_prefix = prefix;
        m_qName = qName;
        m_value = value;
    }

    public CharArrayReference getPrefix()
    {
        return m_prefix;
    }

    public void setPrefix(CharArrayReference prefix)
    {
        this.m_prefix = prefix;
    }

    public QName getQName()
    {
        return m_qName;
    }

    public void setQName(QName qName)
    {
        this.m_qName = qName;
    }

    public CharArrayReference getValue()
    {
        return m_value;
    }

    public void setValue(CharArrayReference value)
    {
        this.m_value = value;
    }

    public void addChildElement(AnyElement element)
    {
        m_anyChildElementList.add(element);
    }

    public void setAttributes(Attributes m_attributes)
    {
        this.m_attributes = m_attributes;
    }

    /**
     * The element itself is stored at level+1, and its namespace, attributes, text and child
     * elements at level+2. Example: index 0, level 0, with a prefix and a value gives element item
     * 1 at level 1, namespace item 2 at level 2 and text item 3 at level 2, and returns 3.
     */
    public int writeContent(int index, int level, OutputSequence out) throws TLException
    {
        boolean isEmptyElement = false;
        // With no value, no attributes and no children, the element is stored as one self-closing
        // item.
        if (m_value == null && m_attributes == null && m_anyChildElementList.size() == 0)
        {
            isEmptyElement = true;
        }
        if (isEmptyElement)
        {
            index++;
            out.storeElement(index, m_prefix, m_qName, ++level, null, true);
        }
        else
        {
            index++;
            out.storeElement(index, m_prefix, m_qName, ++level, null, false);
            // A prefix adds a namespace item that binds it to the name's namespace URI; the
            // decrement brings level back to the element's own depth for the next step.
            if (m_prefix != null)
            {
                index++;
                out.storeNamespace(index, m_prefix, m_qName.getNamespaceURI(), ++level, null, true);
                level--;
            }
            if (m_attributes != null)
            {
                m_attributes.store(out, index, ++level);
                level--;
            }
            // Children take precedence: when any exist, the text value is not written even if it
            // is set.
            if (m_anyChildElementList.size() > 0)
            {
                for (Iterator iterator = m_anyChildElementList.iterator(); iterator.hasNext();)
                {
                    AnyElement anyElement = (AnyElement) iterator.next();
                    // Each child continues numbering from the index returned by the one before it.
                    index = anyElement.writeContent(index, level, out);
                }
            }
            else if (m_value != null)
            {
                index++;
                out.storeText(index, m_value, ++level, true);
            }
        }
        return index;
    }

    /**
     * Releases the children depth-first, then this element's own prefix, value and attributes. The
     * child list is nulled even when empty, so this may run only once.
     */
    public void release()
    {
        if (m_anyChildElementList.size() > 0)
        {
            int size = m_anyChildElementList.size();
            for (int i = 0; i < size; i++)
            {
                AnyElement element = (AnyElement) m_anyChildElementList.get(i);
                element.release();
            }
            m_anyChildElementList.clear();
        }
        m_anyChildElementList = null;
        if(m_prefix != null)
           m_prefix.release();

        if(m_value != null)
           m_value.release();

        if(m_attributes != null)
        {
           m_attributes.clear();
           m_attributes = null;
        }
    }
}
