package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor data object for the log element of a status: the counters, each in its own child element.
 */
public class Log implements java.io.Serializable {
    /**
     * Object fields need no has-flag: null means absent, and every child is optional in the
     * descriptor.
     */
    private java.util.Date _timestamp;

    /**
     * The child objects are stored as given and not copied, so changes made through a getter's
     * result show up in this log.
     */
    private com.drabenix.webservice.monitor.dataobjects.Requests _requests;

    private com.drabenix.webservice.monitor.dataobjects.ResponseTime _responseTime;

    private com.drabenix.webservice.monitor.dataobjects.InputBytes _inputBytes;

    private com.drabenix.webservice.monitor.dataobjects.OutputBytes _outputBytes;

    private com.drabenix.webservice.monitor.dataobjects.InputRate _inputRate;

    private com.drabenix.webservice.monitor.dataobjects.OutputRate _outputRate;

    /**
     * All fields start null; until set, they are written as nothing.
     */
    public Log() {
        super();
    } //-- Log()

    /**
     * Returns the value of field 'timestamp'.
     */
    public java.util.Date getTimestamp() {
        // Returns the stored Date itself; changing it changes this log's timestamp.
        return this._timestamp;
    } //-- java.util.Date getTimestamp()

    /**
     * Sets the value of field 'timestamp'.
     */
    public void setTimestamp(java.util.Date timestamp) {
        // Keeps the caller's Date instance, so later changes to it show up in the written
        // timestamp.
        this._timestamp = timestamp;
    } //-- void setTimestamp(java.util.Date)

    /**
     * Returns the value of field 'requests'.
     */
    public com.drabenix.webservice.monitor.dataobjects.Requests getRequests() {
        return this._requests;
    } //-- com.drabenix.webservice.monitor.dataobjects.Requests getRequests()

    /**
     * Sets the value of field 'requests'.
     */
    public void setRequests(com.drabenix.webservice.monitor.dataobjects.Requests requests) {
        this._requests = requests;
    } //-- void setRequests(com.drabenix.webservice.monitor.dataobjects.Requests)

    /**
     * Returns the value of field 'responseTime'.
     */
    public com.drabenix.webservice.monitor.dataobjects.ResponseTime getResponseTime() {
        return this._responseTime;
    } //-- com.drabenix.webservice.monitor.dataobjects.ResponseTime getResponseTime()

    /**
     * Sets the value of field 'responseTime'.
     */
    public void setResponseTime(com.drabenix.webservice.monitor.dataobjects.ResponseTime responseTime) {
        this._responseTime = responseTime;
    } //-- void setResponseTime(com.drabenix.webservice.monitor.dataobjects.ResponseTime)

    /**
     * Returns the value of field 'inputBytes'.
     */
    public com.drabenix.webservice.monitor.dataobjects.InputBytes getInputBytes() {
        return this._inputBytes;
    } //-- com.drabenix.webservice.monitor.dataobjects.InputBytes getInputBytes()

    /**
     * Sets the value of field 'inputBytes'.
     */
    public void setInputBytes(com.drabenix.webservice.monitor.dataobjects.InputBytes inputBytes) {
        this._inputBytes = inputBytes;
    } //-- void setInputBytes(com.drabenix.webservice.monitor.dataobjects.InputBytes)

    /**
     * Returns the value of field 'outputBytes'.
     */
    public com.drabenix.webservice.monitor.dataobjects.OutputBytes getOutputBytes() {
        return this._outputBytes;
    } //-- com.drabenix.webservice.monitor.dataobjects.OutputBytes getOutputBytes()

    /**
     * Sets the value of field 'outputBytes'.
     */
    public void setOutputBytes(com.drabenix.webservice.monitor.dataobjects.OutputBytes outputBytes) {
        this._outputBytes = outputBytes;
    } //-- void setOutputBytes(com.drabenix.webservice.monitor.dataobjects.OutputBytes)

    /**
     * Returns the value of field 'inputRate'.
     */
    public com.drabenix.webservice.monitor.dataobjects.InputRate getInputRate() {
        // Null when no input-rate element was read or set.
        return this._inputRate;
    } //-- com.drabenix.webservice.monitor.dataobjects.InputRate getInputRate()

    /**
     * Sets the value of field 'inputRate'.
     */
    public void setInputRate(com.drabenix.webservice.monitor.dataobjects.InputRate inputRate) {
        this._inputRate = inputRate;
    } //-- void setInputRate(com.drabenix.webservice.monitor.dataobjects.InputRate)

    /**
     * Returns the value of field 'outputRate'.
     */
    public com.drabenix.webservice.monitor.dataobjects.OutputRate getOutputRate() {
        return this._outputRate;
    } //-- com.drabenix.webservice.monitor.dataobjects.OutputRate getOutputRate()

    /**
     * Sets the value of field 'outputRate'.
     */
    public void setOutputRate(com.drabenix.webservice.monitor.dataobjects.OutputRate outputRate) {
        this._outputRate = outputRate;
    } //-- void setOutputRate(com.drabenix.webservice.monitor.dataobjects.OutputRate)
}
