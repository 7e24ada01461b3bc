// Small stand-in for the ConvenientBanner library, written for this project (not the vendor's code).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
