/*
 * Click handler for a category row. Kinds 0 and 1 both pass the bound CategoryResult to the view
 * holder's onCategorySelected, so they act the same, and any other kind throws.
 */
package unnamed;

import android.view.View;

import app.upload.attach.CategoryAdapter;
import app.upload.category.model.CategoryResult;

public final class ItemActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public ItemActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        // The item is fixed at construction, so a holder rebound to another row needs a new
        // listener for that row's item.
        this.item = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            CategoryAdapter.CategoryViewHolder.onCategorySelected((CategoryAdapter.CategoryViewHolder) this.owner, (CategoryResult) this.item);
            return;
        }
        CategoryAdapter.CategoryViewHolder.onCategorySelected((CategoryAdapter.CategoryViewHolder) this.owner, (CategoryResult) this.item);
    }
}
