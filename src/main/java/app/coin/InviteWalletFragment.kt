/*
 * Builds the invite wallet screen: a task list backed by a lazily created adapter, two buttons
 * sharing one listener class, an invite link filled in by callback, and three view-model streams
 * observed for the view's lifetime. loadInviteWallet is called only after the observers are
 * attached. The adapter is the state that the redeem result and the observers share. A task tap
 * opens a dialog with the task's description.
 */
package app.coin

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.follow.adapter.NewTasksAdapter
import app.share.BaseProgressFragment
import app.util.DeepLinks
import coin.model.CoinTaskResult
import com.lordeza.app.R
import com.lordeza.app.coin.CoinViewModel
import unnamed.InviteWalletClickListener

/**
 * The invite wallet: banners (CarouselObserver), the wallet's titles, items and tasks
 * (WalletUiObserver), a failure (ProgressObserver), the user's invite link.
 */
class InviteWalletFragment : BaseProgressFragment(), NewTasksAdapter.NewTaskListener {

    private val coinViewModel: CoinViewModel by viewModels()

    /**
     * Lazy, so it is created on first use; it starts empty and reports task taps back to this
     * fragment.
     */
    val tasksAdapterLazy: Lazy<NewTasksAdapter> = lazy { NewTasksAdapter(mutableListOf(), this) }

    /** The title of the referred friends list, from the wallet. */
    var referredFriendText: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coin2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.tasksRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = tasksAdapterLazy.value
        }
        // Both buttons use InviteWalletClickListener, told apart only by the index, 0 here and 1
        // for copy.
        view.findViewById<View>(R.id.backButton).setOnClickListener(InviteWalletClickListener(0, this))
        view.findViewById<View>(R.id.copyButton).setOnClickListener(InviteWalletClickListener(1, this))
        // The link arrives later through a callback, so the text is set only if the fragment is
        // still added by then.
        DeepLinks.createInviteLink { link -> if (isAdded) view.findViewById<TextView>(R.id.linkText).text = link }
        coinViewModel.banners.observe(viewLifecycleOwner, CarouselObserver(this))
        coinViewModel.inviteWallet.observe(viewLifecycleOwner, WalletUiObserver(this))
        coinViewModel.walletError.observe(viewLifecycleOwner, ProgressObserver(this))
        // Runs after the observers are attached, so the view is subscribed before the load is
        // requested.
        coinViewModel.loadInviteWallet()
    }

    /** A granted redeem (result 1 from the form OpenRedeemActivity opens) loads the wallet again; its tasks come again with it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; any other result leaves the list and the wallet as they are.
        if (requestCode == 1 && resultCode == 1) {
            // Emptied and redrawn first, so the list is empty while the wallet loads again.
            tasksAdapterLazy.value.items.clear()
            tasksAdapterLazy.value.notifyDataSetChanged()
            coinViewModel.loadInviteWallet()
        }
    }

    override fun onTaskClick(coinTaskResult: CoinTaskResult) {
        val dialog = Dialog(requireContext(), R.style.Theme_Dialog)
        // Inflated without a parent, because setContentView below attaches it to the dialog.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_coin_task_info, null)
        view.findViewById<TextView>(R.id.description).text = coinTaskResult.description
        dialog.setContentView(view)
        // The transparent window background lets the layout's own shape show instead of the dialog
        // frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
}
