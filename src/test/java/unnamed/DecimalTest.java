/*
 * Checks Decimal's text output, arithmetic, division and trigonometry against exact expected
 * strings. Each case builds a value as an unscaled integer and a power-of-ten exponent, or takes
 * one of the class's constants. It then compares the printed result, so formatting and rounding
 * are tested together.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalTest {

	@Test
	public void toStringPlainLeadingZeroAndEForms() {
		// A value is the unscaled integer times ten to the exponent, so 12345 with -2 is 123.45.
		// Likewise 12 with 3 prints plain as 12000, while 123 with 5 switches to E form as 1.23E7.
		assertEquals("123.45", new Decimal(12345, -2).toString());
		assertEquals("12000", new Decimal(12, 3).toString());
		assertEquals("0.005", new Decimal(5, -3).toString());
		assertEquals("-0.5", new Decimal(-5, -1).toString());
		assertEquals("1.23E7", new Decimal(123, 5).toString());
		assertEquals("1.0E7", new Decimal(1, 7).toString());
	}

	@Test
	public void addAndSubtractAcrossExponents() {
		assertEquals("3.5", new Decimal(2).add(new Decimal(15, -1)).toString());
		assertEquals("-0.5", new Decimal(15, -1).subtract(new Decimal(2)).toString());
		// Past the precision limit the smaller operand loses its digits.
		assertEquals("1", new Decimal(1).add(new Decimal(1, -30)).toString());
	}

	@Test
	public void divideExactRepeatingAndByZero() {
		assertEquals("0.25", new Decimal(1).divide(4).toString());
		// A repeating quotient is cut off, here after nineteen threes, and not rounded up.
		assertEquals("0.3333333333333333333", new Decimal(1).divide(3).toString());
		assertEquals("NaN", new Decimal(1).divide(0).toString());
	}

	@Test
	public void multiplyDropsDigitsInsteadOfOverflowing() {
		// The exact product has 22 digits, above the long range of about 9.2E18, so digits are
		// dropped and the result prints in E form.
		assertEquals("9.99999998000000001E21",
				new Decimal(99999999999L).multiply(new Decimal(99999999999L)).toString());
		// The digits are dropped from the product alone: the operands, PI among them, keep theirs.
		Decimal pi = new Decimal(3141592653589793238L, -18);
		// The returned product is discarded, which checks that multiply builds a new value and
		// leaves the receiver unchanged.
		pi.multiply(4);
		assertEquals("3.141592653589793238", pi.toString());
		assertEquals("3.141592653589793238", Decimal.PI.toString());
	}

	@Test
	public void sinAndCosSnapAtQuarterTurns() {
		assertEquals("1", Decimal.sin(Decimal.HALF_PI).toString());
		assertEquals("0", Decimal.cos(Decimal.HALF_PI).toString());
		assertEquals("-1", Decimal.cos(Decimal.PI).toString());
		assertEquals("0", Decimal.sin(Decimal.PI).toString());
		assertEquals("-1", Decimal.sin(Decimal.HALF_PI.multiply(3)).toString());
		assertEquals("1", Decimal.cos(Decimal.TWO_PI).toString());
		// Sixth of a turn is not a snapped angle, so only closeness is checked.
		assertEquals(0.5, Double.parseDouble(Decimal.sin(Decimal.SIXTH_PI).toString()), 1e-9);
	}
}
