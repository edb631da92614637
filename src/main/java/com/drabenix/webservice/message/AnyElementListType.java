/*
 * Ordered list of top-level AnyElement trees that are written one after another at the same level.
 * The item index is passed through each element in turn, so numbering stays continuous across
 * them.
 */
package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnyElementListType implements ElementContentWriter
{
    private List m_anyElements;

    public AnyElementListType()
    {
        m_anyElements = new ArrayList();
    }

    public void addAnyElement(AnyElement element)
    {
        m_anyElements.add(element);
    }

    public AnyElement getElement(int index)
    {
        // Uses List.get, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
        return (AnyElement) m_anyElements.get(index);
    }

    public int getSize()
    {
        return m_anyElements.size();
    }

    public Iterator getIterator()
    {
        return m_anyElements.iterator();
    }

    public int writeContent(int index, int level, OutputSequence out) throws TLException
    {
        if (m_anyElements.size() > 0)
        {
            for (Iterator iterator = m_anyElements.iterator(); iterator.hasNext();)
            {
                AnyElement anyElement = (AnyElement) iterator.next();
                // Each element starts from the index the previous one returned; an empty list
                // returns the index unchanged.
                index = anyElement.writeContent(index, level, out);
            }
        }
        return index;
    }

    /**
     * Releases every element but keeps it in the list. A later write then fails, because each
     * released element's child list is null.
     */
    public void release()
    {
        if (m_anyElements.size() > 0)
        {
            for(int i = 0; i < m_anyElements.size(); i++)
            {
                AnyElement element =(AnyElement) m_anyElements.get(i);
                element.release();
            }
        }
    }
}
