/*
 * Checks that RmbConverter.toChineseAmount writes decimal amounts in Chinese yuan, jiao and fen,
 * including whole and zero-jiao amounts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RmbConverterTest {

	@Test
	public void amountsReadWithYuanJiaoAndFen() {
		assertEquals("一百元整", RmbConverter.toChineseAmount("100.00"));
		assertEquals("一十二元三角四分", RmbConverter.toChineseAmount("12.34"));
		assertEquals("一元零五分", RmbConverter.toChineseAmount("1.05"));
		assertEquals("五角", RmbConverter.toChineseAmount("0.5"));
	}
}
