/*
 * Constructs an InspirationViewHolder with null as its third argument.
 */
package com.ZenvaLix;

import android.view.View;

class ViewFilter extends InspirationViewHolder {

    public ViewFilter(View view, StoreFragment coordinator, int layoutid) {
        super(view, coordinator, null, layoutid);
    }
}
