// Stand-in for com.yarolegovich:discrete-scrollview's item transformer interface (library not served).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
