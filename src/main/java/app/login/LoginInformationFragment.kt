/*
 * Profile screen reached when the mobile login result is false. The `gender` field holds the
 * user's choice and starts at 0, which LoginInfoClickListener treats as "not chosen". The male and
 * female containers get GenderClickListener instances. The login button submits through
 * LoginInfoClickListener, and NameLoginObserver reacts to loginSuccess.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import app.share.BaseProgressFragment
import com.lordeza.app.R
import com.lordeza.app.login.LoginViewModel
import com.google.android.material.button.MaterialButton
import unnamed.GenderClickListener

class LoginInformationFragment : BaseProgressFragment() {
    var gender = 0
    /**
     * viewModels() scopes this LoginViewModel to this fragment, so it is a separate instance from
     * the one in LoginMobileNumberFragment.
     */
    val viewModel: LoginViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val maleContainer = requireView().findViewById<LinearLayout>(R.id.maleContainer)
        val femaleContainer = requireView().findViewById<LinearLayout>(R.id.femaleContainer)
        maleContainer.setOnClickListener(GenderClickListener(0, this))
        femaleContainer.setOnClickListener(GenderClickListener(1, this))

        val loginButton = requireView().findViewById<MaterialButton>(R.id.loginButton)
        loginButton.setOnClickListener(LoginInfoClickListener(this))
        // The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and re-added if the view is recreated.
        viewModel.loginSuccess.observe(viewLifecycleOwner, NameLoginObserver(this))

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismissed() {
    }


}
