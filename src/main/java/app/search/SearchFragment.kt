/*
 * Hosts the search screen. onCreate reads layoutId from the arguments. onViewCreated embeds a
 * UserListFragment in searchContainer and passes it that id. It then wires the search button and
 * the keyboard action to listeners that drive that results fragment through frag.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import app.follow.UserListFragment
import app.share.BaseProgressFragment
import com.lordeza.app.R

class SearchFragment : BaseProgressFragment() {

    var layoutId = 0
    /**
     * Set in onViewCreated before any listener is attached, because both listeners reach the
     * results list through it.
     */
    lateinit var frag: UserListFragment

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backButton = this.requireView().findViewById<ImageView?>(R.id.backButton)
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity?.onBackPressed()
            }

        })

        analyticsHelper.logScreen(this.requireActivity(), "Search")
        val activity = this.activity
        if ((activity != null)) {
            val childManager = childFragmentManager
            // The arguments mark the list as a search with an empty user_id and type_id 0, and
            // forward this fragment's own layout_id.
            frag = UserListFragment().apply {
                this.arguments = Bundle().apply {
                    putString("type", "search")
                    putString("user_id", "")
                    putInt("type_id", 0)
                    putInt("layout_id", this@SearchFragment.layoutId)
                }
            }
            // A recreated view finds the earlier results fragment still in the child manager.
            (childManager.findFragmentById(R.id.searchContainer) as UserListFragment?)?.let { frag = it }

            val fragmentTransaction = childManager.beginTransaction()
            val resultsFragment = frag
            val containerId = R.id.searchContainer

            // A results fragment is added only while the child manager holds none.
            if (!resultsFragment.isAdded) fragmentTransaction.add(containerId, resultsFragment)
            // commit() schedules the add rather than running it at once.
            fragmentTransaction.commit()
            val searchButton = this.requireView().findViewById(R.id.searchButton) as ImageView?
            val searchClickListener = SearchClickListener(this)
            searchButton!!.setOnClickListener(searchClickListener)
            val searchBar = this.requireView().findViewById(R.id.searchBar) as EditText?
            val editorActionListener = SearchEditorListener(this)
            searchBar!!.setOnEditorActionListener(editorActionListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments
        if( arguments != null ){
            // getInt returns 0 for a missing key, which matches the field's default.
            layoutId = arguments.getInt("layout_id")
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       // attachToRoot is false because the fragment manager attaches the returned view itself.
       return layoutInflater.inflate(R.layout.fragment_search, container, false)
    }
}
