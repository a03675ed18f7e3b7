/*
 * Handles the profile screen's buttons, chosen by id: 0 opens the invite screen, 1 and 2 push the
 * follower or following list, 3 and 4 follow or unfollow the shown user, and 5 opens profile
 * editing. The list paths add a new list fragment over the profile on the parent fragment manager,
 * with a back stack entry. The follow paths swap the two buttons in the fragment's view, ask the
 * follow view model to change the state, and keep the cached profile data in step.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordeza.app.R;
import com.lordeza.app.follow.FollowViewModel;
import app.follow.UserListContainerFragment;
import com.lordeza.app.invite.InviteActivity;
import com.lordeza.app.profile.EditProfileActivity;
import app.profile.ui.ProfileFragment;
import k.a.a.profile.ProfileResponse;
import app.share.AppUtilsKt;

public final class ProfileActionClickListener implements View.OnClickListener {
    public final int id;
    public final Object fragment;

    public ProfileActionClickListener(int id, Object fragment) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Default user id for the list screens when profile data is not loaded or has no id.
        String listUserId = "";
        if (this.id != 0) {
            switch (this.id) {
                case 1:
                    ProfileFragment profileFragment = (ProfileFragment) this.fragment;
                    // The list is added, not swapped in, so the profile fragment stays attached
                    // underneath. Playback is stopped before it is covered.
                    profileFragment.stopAllPlayback();
                    ProfileResponse profileResponse = profileFragment.profileData;
                    if (profileResponse != null) {
                        String userId = profileResponse.getId();
                        if (userId != null) {
                            listUserId = userId;
                        }
                    }
                    Fragment followerFragment = new UserListContainerFragment();
                    Bundle args = new Bundle();
                    args.putString("title", "फॉलोवर्स");
                    args.putString("type", "type_followers");
                    // If profileData or its id is null, the list gets the default set at the top
                    // of onClick.
                    args.putString("user_id", listUserId);
                    followerFragment.setArguments(args);
                    FragmentManager fragmentManager = profileFragment.getParentFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The list goes into the container with the profile's layoutId.
                    // addToBackStack(null) lets Back pop the list and show the profile again.
                    // commit throws if it runs after the fragment manager has saved its state.
                    transaction.add(profileFragment.layoutId, followerFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return;
                case 2:
                    ProfileFragment profileFragment2 = (ProfileFragment) this.fragment;
                    profileFragment2.stopAllPlayback();
                    ProfileResponse profileResponse2 = profileFragment2.profileData;
                    if (profileResponse2 != null) {
                        String userId2 = profileResponse2.getId();
                        if (userId2 != null) {
                            listUserId = userId2;
                        }
                    }
                    Fragment followingFragment = new UserListContainerFragment();
                    Bundle args2 = new Bundle();
                    args2.putString("title", "फॉलोइंग");
                    // Same as the followers path; only the title and the type type_following
                    // differ.
                    args2.putString("type", "type_following");
                    args2.putString("user_id", listUserId);
                    followingFragment.setArguments(args2);
                    FragmentManager fragmentManager2 = profileFragment2.getParentFragmentManager();
                    FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    transaction2.add(profileFragment2.layoutId, followingFragment);
                    transaction2.addToBackStack(null);
                    transaction2.commit();
                    return;
                case 3:
                    // requireView throws IllegalStateException when the fragment has no view, so
                    // these clicks work only while the view exists.
                    Button button = (Button) ((ProfileFragment) this.fragment).requireView().findViewById(R.id.followButton);
                    AppUtilsKt.setGone(button);
                    Button button2 = (Button) ((ProfileFragment) this.fragment).requireView().findViewById(R.id.unfollowButton);
                    AppUtilsKt.setVisible(button2);
                    ((ProfileFragment) this.fragment).getFollowViewModel().followOrUnfollow(1, ((ProfileFragment) this.fragment).userId, true);
                    ProfileResponse profileResponse3 = ((ProfileFragment) this.fragment).profileData;
                    if (profileResponse3 != null) {
                        // Following sets the flag to true, so a null flag is fine too.
                        profileResponse3.setFollowed(true);
                        return;
                    }
                    return;
                case 4:
                    // Mirror of follow: the buttons swap back, and both the request and the cached
                    // flag say false.
                    Button button3 = (Button) ((ProfileFragment) this.fragment).requireView().findViewById(R.id.unfollowButton);
                    AppUtilsKt.setGone(button3);
                    Button button4 = (Button) ((ProfileFragment) this.fragment).requireView().findViewById(R.id.followButton);
                    AppUtilsKt.setVisible(button4);
                    ((ProfileFragment) this.fragment).getFollowViewModel().followOrUnfollow(1, ((ProfileFragment) this.fragment).userId, false);
                    ProfileResponse profileResponse4 = ((ProfileFragment) this.fragment).profileData;
                    if (profileResponse4 != null) {
                        profileResponse4.setFollowed(false);
                        return;
                    }
                    return;
                case 5:
                    ProfileFragment profileFragment5 = (ProfileFragment) this.fragment;
                    Intent intent = new Intent(profileFragment5.requireContext(), EditProfileActivity.class);
                    // profileData may be null here, and then the extra is null.
                    intent.putExtra("Data", profileFragment5.profileData);
                    // Request code 100 lets the fragment recognise the edit screen's result in
                    // onActivityResult.
                    profileFragment5.startActivityForResult(intent, 100);
                    return;
                default:
                    throw null;
            }
        } else {
            ((ProfileFragment) this.fragment).startActivity(new Intent(((ProfileFragment) this.fragment).requireContext(), InviteActivity.class));
        }
    }
}
