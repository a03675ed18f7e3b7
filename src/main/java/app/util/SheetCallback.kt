package app.util

// Callback for success/cancel handling
interface SheetCallback {
    /**
     * onSuccess and onCancel are the two ways a sheet can finish.
     */
    fun onSuccess()
    fun onCancel()
}
