/*
 * Holds seven int tables that turn an enum constant into a small case number. Six are indexed by
 * the ordinal of a PurchaseInfo.PurchaseType constant and one by the ordinal of a
 * SubscribeGroupComponent.SubscribeType constant. A reader looks up table[constant.ordinal()] and
 * branches on the number it finds, so the numbers stay correct even if the enum's declaration
 * order changes. All seven tables are filled once, while the class initializes, and nothing in
 * this class writes to them afterwards. Each table lists its own subset of constants with its own
 * numbering, so one constant can have a case number in one table and 0 in another.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;

/**
 * Ordinal lookup tables used by switches over purchase and subscribe types.
 */
public final class PurchaseSwitchMaps {
    /**
     * Sized from values().length, so every PurchaseType ordinal is a valid index and no lookup can
     * run past the end. This is the only table created in its own declaration, and that runs
     * before the static block fills it. Example: CELESTIAL reads 1 and HAIR_DYE reads 13. A
     * constant the block never sets, such as MYLOOK, keeps Java's default of 0.
     */
    public static final int[] $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType = new int[PurchaseInfo.PurchaseType.values().length];
    /**
     * Blank final tables. Each must be assigned exactly once inside the static block below; Java
     * rejects the class if any of them is left unassigned or assigned twice there.
     */
    public static final int[] $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$;
    public static final int[] $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$;
    public static final int[] $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$;
    public static final int[] $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$;
    public static final int[] $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$;
    /**
     * Indexed by SubscribeGroupComponent.SubscribeType, which needs no import because it sits in
     * this package. Its length comes from that enum, not from PurchaseType.
     */
    public static final int[] $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$view$SubscribeGroupComponent$SubscribeType;

    static {
        // Case numbers start at 1 and rise in the order the entries are written. No entry is ever
        // set to 0, so a 0 read from a table can only mean the constant is not listed there.
        // Renumbering an entry changes which branch that constant reaches in any code that
        // branches on this table.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 4;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.MAKEUP.ordinal()] = 9;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.HIGHLIGHT.ordinal()] = 10;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.MATTER.ordinal()] = 11;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 12;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 13;
        // Same thirteen constants with the same numbers as the first table. Because it is a
        // separate array, editing this one leaves the first table's mapping unchanged, and the
        // reverse also holds.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$ = new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 4;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.MAKEUP.ordinal()] = 9;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.HIGHLIGHT.ordinal()] = 10;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.MATTER.ordinal()] = 11;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 12;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 13;
        // Only nine entries: MAKEUP, HIGHLIGHT, MATTER and HAIR_DYE are not listed, so they read 0
        // in this table.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$ = new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        // FIRM and BOKEH trade places here compared with the other tables: FIRM is 2 and BOKEH is
        // 4. The number 2 therefore means BOKEH in the first table but FIRM in this one.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 2;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 4;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        // FILTER is 9 here. It is 12 in the first, second and fourth tables and 25 in the fifth,
        // so a table's numbers must never be read against a different table.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 9;
        // Again the same thirteen constants and numbers as the first table, built as its own array
        // like the second.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$ = new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 4;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.MAKEUP.ordinal()] = 9;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.HIGHLIGHT.ordinal()] = 10;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.MATTER.ordinal()] = 11;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 12;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 13;
        // Widest table, with 29 entries. It has all thirteen constants of the first table and adds
        // MYLOOK, ONBOARDING, HOME, POPUP, SETTINGS_BANNER, FEED, the three *_REMOVE_AD constants,
        // RENEWAL_EXP, HOME_VIP_ICON, FEATURE_CARDS, BEAUTY_MAGIC, FILTER_STORE,
        // PICTURE_QUALITY_PRO and MY_KIT.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$ = new int[PurchaseInfo.PurchaseType.values().length];
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.CELESTIAL.ordinal()] = 1;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.BOKEH.ordinal()] = 2;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.SCULPT.ordinal()] = 3;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FIRM.ordinal()] = 4;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.RELIGHT.ordinal()] = 5;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.COLORS.ordinal()] = 6;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.ERASER.ordinal()] = 7;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.GLITTER.ordinal()] = 8;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.MAKEUP.ordinal()] = 9;
        // From here on, the numbering stops matching the earlier tables. The added constants come
        // between MAKEUP and HIGHLIGHT, so HIGHLIGHT becomes 16 and MATTER 17, where the first
        // table has 10 and 11.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.MYLOOK.ordinal()] = 10;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.ONBOARDING.ordinal()] = 11;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.HOME.ordinal()] = 12;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.POPUP.ordinal()] = 13;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.SETTINGS_BANNER.ordinal()] = 14;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FEED.ordinal()] = 15;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.HIGHLIGHT.ordinal()] = 16;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.MATTER.ordinal()] = 17;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.ALBUM_REMOVE_AD.ordinal()] = 18;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.SS_REMOVE_AD.ordinal()] = 19;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.SETTING_REMOVE_AD.ordinal()] = 20;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.RENEWAL_EXP.ordinal()] = 21;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.HOME_VIP_ICON.ordinal()] = 22;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FEATURE_CARDS.ordinal()] = 23;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.BEAUTY_MAGIC.ordinal()] = 24;
        // Worked case: FILTER.ordinal() indexes this table and yields 25, so code that branches on
        // this table takes the branch labelled 25 for FILTER. The same constant yields 12 from the
        // first table.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FILTER.ordinal()] = 25;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.FILTER_STORE.ordinal()] = 26;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.PICTURE_QUALITY_PRO.ordinal()] = 27;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.MY_KIT.ordinal()] = 28;
        // HAIR_DYE closes at 29, so each number from 1 to 29 is used exactly once in this table
        // and no two constants share a branch.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 29;
        // Twelve entries, starting from RENEWAL_EXP. Of the thirteen constants in the first table
        // only HAIR_DYE appears, so CELESTIAL, BOKEH, FILTER and the rest read 0 here. HOME, POPUP
        // and SETTINGS_BANNER also get new numbers (11, 10 and 9), different from the fifth
        // table's 12, 13 and 14.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$ = new int[PurchaseInfo.PurchaseType.values().length];
        // RENEWAL_EXP is 1 here but 21 in the fifth table, which shows that numbers are local to
        // each table.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.RENEWAL_EXP.ordinal()] = 1;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.PICTURE_QUALITY_PRO.ordinal()] = 2;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.ALBUM_REMOVE_AD.ordinal()] = 3;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.SS_REMOVE_AD.ordinal()] = 4;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.SETTING_REMOVE_AD.ordinal()] = 5;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.FEED.ordinal()] = 6;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.HOME_VIP_ICON.ordinal()] = 7;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.MY_KIT.ordinal()] = 8;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.SETTINGS_BANNER.ordinal()] = 9;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.POPUP.ordinal()] = 10;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.HOME.ordinal()] = 11;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$data$PurchaseInfo$PurchaseType$$$$$[PurchaseInfo.PurchaseType.HAIR_DYE.ordinal()] = 12;
        // Filled last. It has no link to the PurchaseType tables, so moving this block would not
        // change any of their values.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$view$SubscribeGroupComponent$SubscribeType = new int[SubscribeGroupComponent.SubscribeType.values().length];
        // Subscribe_1, Subscribe_3 and Subscribe_12 take 1, 2 and 3 in that order. If
        // SubscribeType declares any other constant, it reads 0 here.
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_1.ordinal()] = 1;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_3.ordinal()] = 2;
        $SwitchMap$palma$perfect$makeovercamera$magic$photo$editor$purchase$view$SubscribeGroupComponent$SubscribeType[SubscribeGroupComponent.SubscribeType.Subscribe_12.ordinal()] = 3;
    }
}
