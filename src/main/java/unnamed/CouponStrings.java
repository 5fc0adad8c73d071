/*
 * String constants for coupons: two keys, used as they are spelled, and three texts, of which
 * ALREADY_DRAWN_FORMAT is a format that takes one integer through %d.
 */
package unnamed;

/**
 * Keys and texts for coupons.
 */
public class CouponStrings {

    public static final String DRAWN_NUM_KEY = "drawed_num";
    public static final String HAS_DRAWABLE_TICKET_KEY = "has_drawable_ticket";
    public static final String ALREADY_DRAWN_FORMAT = "\u5df2\u9886%d\u5f20\u4f18\u60e0\u5238";
    public static final String NEW_TICKET_AVAILABLE = "\u6709\u65b0\u4f18\u60e0\u5238\u53ef\u9886";
    public static final String NO_TICKET_INFO = "\u5f53\u524d\u65e0\u4f18\u60e0\u5238\u4fe1\u606f";

}
