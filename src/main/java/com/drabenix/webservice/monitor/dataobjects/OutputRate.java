package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor data object for the output-rate element: average, minimum and maximum, each with a has-flag.
 */
public class OutputRate implements java.io.Serializable {
    /**
     * _average is only meaningful when _has_average is true, because an unset double reads as 0.0.
     */
    private double _average;
    /** keeps track of state for field: _average */
    private boolean _has_average;

    private double _minimum;
    /** keeps track of state for field: _minimum */
    private boolean _has_minimum;

    private double _maximum;
    /** keeps track of state for field: _maximum */
    private boolean _has_maximum;

    public OutputRate() {
        super();
    } //-- OutputRate()

    /**
     * Returns the value of field 'average'.
     */
    public double getAverage() {
        // Returns 0.0 when never set; check hasAverage to tell this from a real zero.
        return this._average;
    } //-- double getAverage()

    /**
     * Tells whether 'average' was ever set; an unset value is not written.
     */
    public boolean hasAverage() {
        return this._has_average;
    } //-- boolean hasAverage()

    /**
     * Sets the value of field 'average'.
     */
    public void setAverage(double average) {
        this._average = average;
        // Once raised, the flag is never cleared, since the class offers no way to unset a value.
        this._has_average = true;
    } //-- void setAverage(double)

    /**
     * Returns the value of field 'minimum'.
     */
    public double getMinimum() {
        return this._minimum;
    } //-- double getMinimum()

    /**
     * Tells whether 'minimum' was ever set; an unset value is not written.
     */
    public boolean hasMinimum() {
        return this._has_minimum;
    } //-- boolean hasMinimum()

    /**
     * Sets the value of field 'minimum'.
     */
    public void setMinimum(double minimum) {
        this._minimum = minimum;
        this._has_minimum = true;
    } //-- void setMinimum(double)

    /**
     * Returns the value of field 'maximum'.
     */
    public double getMaximum() {
        return this._maximum;
    } //-- double getMaximum()

    /**
     * Tells whether 'maximum' was ever set; an unset value is not written.
     */
    public boolean hasMaximum() {
        return this._has_maximum;
    } //-- boolean hasMaximum()

    /**
     * Sets the value of field 'maximum'.
     */
    public void setMaximum(double maximum) {
        // Any double is stored as given, NaN and infinities included, and nothing checks it
        // against the minimum.
        this._maximum = maximum;
        this._has_maximum = true;
    } //-- void setMaximum(double)
}
