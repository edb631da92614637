/* Stand-in for the host product's XSDayTimeDuration (xml.types): an xs:dayTimeDuration value ("-P1DT2H3M4.5S");
 * the totals are computed exactly and OverflowException is thrown when they do not fit a long. */
package com.drabenix.xml.types;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.drabenix.util.xml.DataTypes;

/**
 * An xs:dayTimeDuration value.
 */
public class XSDayTimeDuration extends AbstractTypedValue {

    private static final Pattern PARTS =
        Pattern.compile("(-?)P(?=.)(?:(\\d+)D)?(?:T(?=.)(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d*)?)S)?)?");

    /**
     * @param lexical the lexical form (copied; null for empty)
     */
    public XSDayTimeDuration(CharSequence lexical) {
        attach(lexical);
    }

    private XSDayTimeDuration() {
    }

    /** @return true if the lexical form starts with '-' */
    public boolean isNegative() {
        return collapse(this).startsWith("-");
    }

    /**
     * @return the whole duration in milliseconds (fractions below a millisecond dropped); 0 if not valid
     */
    public long getTotalMilliseconds() throws OverflowException {
        return toLong(totalSeconds().movePointRight(3));
    }

    /**
     * @return the whole duration in seconds (fractions dropped); 0 if not valid
     */
    public long getTotalSeconds() throws OverflowException {
        return toLong(totalSeconds());
    }

    private static long toLong(BigDecimal value) throws OverflowException {
        try {
            return value.setScale(0, RoundingMode.DOWN).longValueExact();
        }
        catch (ArithmeticException e) {
            throw new OverflowException("duration out of range: " + value);
        }
    }

    private BigDecimal totalSeconds() {
        Matcher m = PARTS.matcher(collapse(this));
        if (!m.matches()) {
            return BigDecimal.ZERO;
        }
        BigDecimal total = part(m.group(2), 86400).add(part(m.group(3), 3600)).add(part(m.group(4), 60))
            .add(part(m.group(5), 1));
        return m.group(1).isEmpty() ? total : total.negate();
    }

    private static BigDecimal part(String digits, int seconds) {
        return digits == null ? BigDecimal.ZERO : new BigDecimal(digits).multiply(BigDecimal.valueOf(seconds));
    }

    public int getTypeId() {
        return DataTypes.XS_DAY_TIME_DURATION;
    }

    public boolean validate() {
        return PARTS.matcher(collapse(this)).matches();
    }

    protected AbstractTypedValue newValue() {
        return new XSDayTimeDuration();
    }
}
