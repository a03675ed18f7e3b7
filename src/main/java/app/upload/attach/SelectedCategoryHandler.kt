package app.upload.attach

import app.upload.category.model.CategoryResult

class SelectedCategoryHandler(private val fragment: UploadScreenFragment) : (CategoryResult) -> Unit {
    override fun invoke(categoryResult: CategoryResult) {
        // The chosen category's name is kept for the preview's hashtag; a null name becomes "".
        fragment.categoryId = categoryResult.categoryId
        fragment.categoryName = categoryResult.categoryName ?: ""
    }
}
