/*
 * Hosts one CategoryDetailFragment, built from either a category id or a parcelled
 * NewDiscoverCategoriesResult, depending on the "flag" extra. createIntent produces the id form;
 * for the object form, the caller must put the parcel under "obj" with flag "fobject". The
 * fragment is added to R.id.container only on a fresh start.
 */
package com.lordeza.app.discover.newdiscover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lordeza.app.R
import app.discover.category.CategoryDetailFragment
import app.discover.category.model.NewDiscoverCategoriesResult
import app.share.BaseActivity
import androidx.fragment.app.Fragment

class CategoryDetailActivity : BaseActivity() {
    private var fragment: Fragment? = null

    companion object {
        @JvmStatic
        fun createIntent(context: Context, id: String): Intent {
            return Intent(context, CategoryDetailActivity::class.java).apply {
                putExtra("flag", "fid")
                putExtra("id", id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_detail)
        analyticsHelper.logScreen(this, "Category Detail")

        // Any other flag, or none, leaves fragment null, so nothing is added and the container
        // stays empty.
        when (intent.getStringExtra("flag")) {
            "fid" -> {
                // The id is null if the extra is missing, and the fragment then gets a null "id"
                // argument.
                val id = intent.getStringExtra("id")
                fragment = CategoryDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("id", id)
                    }
                }
            }
            "fobject" -> {
                val obj = intent.getParcelableExtra<NewDiscoverCategoriesResult>("obj")
                fragment = CategoryDetailFragment().apply {
                    arguments = Bundle().apply {
                        // The fragment reads the object under "object", not under the intent's
                        // "obj" key.
                        putParcelable("object", obj)
                    }
                }
            }
        }

        // A recreated activity (a rotation) already has its restored fragment in the container.
        if (savedInstanceState != null) return
        fragment?.let {
            supportFragmentManager.beginTransaction().add(R.id.container, it).commit()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
