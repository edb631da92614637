package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor data object for the output-bytes element: average, minimum and maximum, each with a has-flag.
 */
public class OutputBytes implements java.io.Serializable {
    /**
     * _average is only meaningful when _has_average is true, because an unset long reads as 0.
     */
    private long _average;
    /** keeps track of state for field: _average */
    private boolean _has_average;

    private long _minimum;
    /** keeps track of state for field: _minimum */
    private boolean _has_minimum;

    private long _maximum;
    /** keeps track of state for field: _maximum */
    private boolean _has_maximum;

    public OutputBytes() {
        super();
    } //-- OutputBytes()

    /**
     * Returns the value of field 'average'.
     */
    public long getAverage() {
        // Returns 0 when never set; check hasAverage to tell this from a real zero.
        return this._average;
    } //-- long getAverage()

    /**
     * Tells whether 'average' was ever set; an unset value is not written.
     */
    public boolean hasAverage() {
        return this._has_average;
    } //-- boolean hasAverage()

    /**
     * Sets the value of field 'average'.
     */
    public void setAverage(long average) {
        this._average = average;
        // Once raised, the flag is never cleared, since the class offers no way to unset a value.
        this._has_average = true;
    } //-- void setAverage(long)

    /**
     * Returns the value of field 'minimum'.
     */
    public long getMinimum() {
        return this._minimum;
    } //-- long getMinimum()

    /**
     * Tells whether 'minimum' was ever set; an unset value is not written.
     */
    public boolean hasMinimum() {
        return this._has_minimum;
    } //-- boolean hasMinimum()

    /**
     * Sets the value of field 'minimum'.
     */
    public void setMinimum(long minimum) {
        this._minimum = minimum;
        this._has_minimum = true;
    } //-- void setMinimum(long)

    /**
     * Returns the value of field 'maximum'.
     */
    public long getMaximum() {
        return this._maximum;
    } //-- long getMaximum()

    /**
     * Tells whether 'maximum' was ever set; an unset value is not written.
     */
    public boolean hasMaximum() {
        return this._has_maximum;
    } //-- boolean hasMaximum()

    /**
     * Sets the value of field 'maximum'.
     */
    public void setMaximum(long maximum) {
        // Like the other setters, any long is accepted, and nothing checks that minimum is no
        // greater than maximum.
        this._maximum = maximum;
        this._has_maximum = true;
    } //-- void setMaximum(long)
}
