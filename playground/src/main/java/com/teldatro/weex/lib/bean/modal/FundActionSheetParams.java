/*
 * Holds the option labels for an action sheet; the list is null when the page sends none.
 */
package com.teldatro.weex.lib.bean.modal;

import java.util.List;

/**
 * Parameters of fund.showActionSheet.
 */
public class FundActionSheetParams {
    private List<String> itemList;

    public List<String> getItemList() {
        return itemList;
    }
}
