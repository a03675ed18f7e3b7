package app.share

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityC
import app.di.ActivityRetainedC
import com.lordeza.app.LordezaApp

/**
 * Joins an activity to the app's component: BaseActivity gets its apiClient and analyticsHelper
 * before onCreate, and every `by viewModels()` is built by the component's factory.
 */
abstract class InjectedActivity : AppCompatActivity() {

    val component: ActivityC by lazy {
        val retained = LordezaApp.getInstance().component
            .newActivityRetainedComponentBuilder().build() as ActivityRetainedC
        retained.activityComponentBuilder().activity(this).build() as ActivityC
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        component.injectActivity(this as BaseActivity)
        super.onCreate(savedInstanceState)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.getHiltViewModelFactory().single()
}
