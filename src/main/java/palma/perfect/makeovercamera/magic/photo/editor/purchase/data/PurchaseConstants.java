/*
 * Holds the string keys shared by the purchase code: bundle keys, preference keys, subscription
 * and unlock product ids, and feature ids. Nested interfaces group them, so callers write names
 * such as PurchaseConstants.PrefKeys.IS_GRACE_PERIOD. Every field of an interface is implicitly
 * public, static and final, so the modifiers written on some of them change nothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.data;

public interface PurchaseConstants {

    public static final String PURCHASE_INFO_KEY = "purchaseInfo";
    public static final String INVENTORY_KEY = "Inventory";

    public static final String GPA_PREFIX = "GPA.";

    interface ProductCodes {
        String PRODUCT_CODE_2020 = "20200";
    }

    /**
     * These strings are the stored names of saved values, so changing one leaves anything saved
     * under the old string unreachable; for example, IS_ALL_IAP is stored as "is_all_ipa", and
     * only that exact spelling finds it.
     */
    interface PrefKeys {
        String IS_ALL_IAP = "is_all_ipa";
        String IS_USED_TO_BE_MEMBERSHIP = "is_used_to_be_membership";
        String HAS_SHOWED_EXPIRED_PAY_DIALOG = "has_showed_expired_pay_dialog";
        String HAS_SHOWED_WILL_EXPIRE_PAY_DIALOG = "has_showed_will_expire_pay_dialog";
        String IS_POTENTIAL_USER = "is_potential_user";
        String HISTORY_PREFIX = "history_";
        String IS_POTENTIAL_PURCHASE = "is_potential_purchase";
        String FAKE_PREFIX = "fake_";
        String IS_GRACE_PERIOD = "IS_GRACE_PERIOD";

        String IS_AUTO_RESTORE_ENABLE = "is_auto_restore_enable";

        String RESTORE_PURCHASE_SKU = "restore_purchase_sku";
        String RESTORE_PURCHASE_TOKEN = "restore_purchase_token";
        String RESTORE_PURCHASE_TOKEN_TIMESTAMP = "restore_purchase_token_timestamp";
    }


    interface SubscriptionSkus {
        /**
         * Each subscription id is this prefix plus a duration, so SKU_3_MONTH is the prefix
         * followed by "3mo".
         */
        String SKU_PREFIX = "com.meitu.airbrush.subs_";
        String SKU_1_MONTH = SKU_PREFIX + "1mo";
        String SKU_3_MONTH = SKU_PREFIX + "3mo";
        String SKU_12_MONTH = SKU_PREFIX + "12mo";


        /**
         * Each _ALT constant is built from the same prefix and suffix as its counterpart above, so
         * both names equal the same product id.
         */
        String SKU_12_MONTH_ALT = SKU_PREFIX + "12mo";
        String SKU_3_MONTH_ALT = SKU_PREFIX + "3mo";
        String SKU_1_MONTH_ALT = SKU_PREFIX + "1mo";
    }

    interface UnlockKeys {
        static final String FIRM_FEATURE = "firm";
        static final String CELESTIAL_FEATURE = "celestial";
        static final String SCULPT_FEATURE = "sculpt";
        static final String UNLOCK_BOKEH_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_bokeh";
        /**
         * UNLOCK_ALL_12MO_SKU and UNLOCK_ALL_7D_SKU are this prefix followed by "12mo" and "7d".
         */
        static final String UNLOCK_ALL_PREFIX = "palma.perfect.makeovercamera.magic.photo.editor.unlock_all_";
        static final String UNLOCK_ALL_12MO_SKU = UNLOCK_ALL_PREFIX + "12mo";
        static final String UNLOCK_ALL_7D_SKU = UNLOCK_ALL_PREFIX + "7d";
        static final String UNLOCK_RELIGHT_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_relight";
        static final String UNLOCK_COLORS_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_colors";
        static final String UNLOCK_ERASER_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_eraser";
        static final String UNLOCK_GLITTER_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_glitter";
        static final String UNLOCK_MAKEUP_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_makeup";
        static final String UNLOCK_MYLOOK_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_mylook";
        static final String UNLOCK_MATTER_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_matter";
        static final String UNLOCK_BEAUTY_MAGIC_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_beautymagic";
        static final String UNLOCK_HIGHLIGHT_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_highlight";
        static final String UNLOCK_HAIR_DYE_SKU = "palma.perfect.makeovercamera.magic.photo.editor.unlock_hair_dye";
        static final String UNLOCK_FILTER_PREFIX = "palma.perfect.makeovercamera.magic.photo.editor.unlock_filter_";
        /**
         * SCULPT_ID holds the same string as SCULPT_FEATURE, so both compare equal to "sculpt".
         */
        static final String SCULPT_ID = "sculpt";
        static final String BOKEH_ID = "bokeh";
        static final String COLORS_ID = "colors";
        static final String RELIGHT_ID = "relight";
    }
}
