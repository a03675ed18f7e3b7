package app.upload.attach

import app.upload.category.model.CategoryResult

class SelectedCategoryHandler(private val fragment: UploadScreenFragment) : (CategoryResult) -> Unit {
    override fun invoke(categoryResult: CategoryResult) {
        // The chosen category's name replaces the caption and may be null.
        fragment.categoryId = categoryResult.categoryId
        fragment.caption = categoryResult.categoryName
    }
}
