package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor data object for the status element: the monitoring statistics of one web service.
 */
public class Status implements java.io.Serializable {
    /** Name of the monitored service. */
    private java.lang.String _webservice;

    /** Retention, an xs:dayTimeDuration lexical value. */
    private java.lang.String _retention;

    /** Polling interval, an xs:dayTimeDuration lexical value. */
    private java.lang.String _interval;

    /** When the statistics were started. */
    private java.util.Date _startTime;

    /**
     * Unlike the statistics objects, these fields have no has-flags; null means unset.
     */
    private com.drabenix.webservice.monitor.dataobjects.Log _log;

    public Status() {
        super();
    } //-- Status()

    /**
     * Returns the value of field 'webservice'.
     */
    public java.lang.String getWebservice() {
        return this._webservice;
    } //-- java.lang.String getWebservice()

    /**
     * Sets the value of field 'webservice'.
     */
    public void setWebservice(java.lang.String webservice) {
        this._webservice = webservice;
    } //-- void setWebservice(java.lang.String)

    /**
     * Returns the value of field 'retention'.
     */
    public java.lang.String getRetention() {
        return this._retention;
    } //-- java.lang.String getRetention()

    /**
     * Sets the value of field 'retention'.
     */
    public void setRetention(java.lang.String retention) {
        // Stored as given; nothing here checks the duration syntax.
        this._retention = retention;
    } //-- void setRetention(java.lang.String)

    /**
     * Returns the value of field 'interval'.
     */
    public java.lang.String getInterval() {
        return this._interval;
    } //-- java.lang.String getInterval()

    /**
     * Sets the value of field 'interval'.
     */
    public void setInterval(java.lang.String interval) {
        // Stored as given; nothing here checks the duration syntax.
        this._interval = interval;
    } //-- void setInterval(java.lang.String)

    /**
     * Returns the value of field 'startTime'.
     */
    public java.util.Date getStartTime() {
        // Returns the stored Date itself, so changing it changes this object.
        return this._startTime;
    } //-- java.util.Date getStartTime()

    /**
     * Sets the value of field 'startTime'.
     */
    public void setStartTime(java.util.Date startTime) {
        // Keeps the caller's Date reference, so later changes to it show through.
        this._startTime = startTime;
    } //-- void setStartTime(java.util.Date)

    /**
     * Returns the value of field 'log'.
     */
    public com.drabenix.webservice.monitor.dataobjects.Log getLog() {
        return this._log;
    } //-- com.drabenix.webservice.monitor.dataobjects.Log getLog()

    /**
     * Sets the value of field 'log'.
     */
    public void setLog(com.drabenix.webservice.monitor.dataobjects.Log log) {
        this._log = log;
    } //-- void setLog(com.drabenix.webservice.monitor.dataobjects.Log)

    /**
     * Writes this object as SAX events; element names and namespace come from StatusDescriptor.
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Validation errors raise ValidationException instead of producing output.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler)

    /**
     * Reads one status element from the reader through StatusDescriptor.
     */
    public static Status unmarshalStatus(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Unmarshals by class, so the root element must match the name and namespace that
        // StatusDescriptor maps.
        return (Status) org.exolab.castor.xml.Unmarshaller.unmarshal(com.drabenix.webservice.monitor.dataobjects.Status.class, reader);
    } //-- Status unmarshalStatus(java.io.Reader)
}
