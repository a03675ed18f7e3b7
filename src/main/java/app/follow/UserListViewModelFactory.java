package app.follow;

import com.lordeza.app.userlist.UserListViewModel;

import h1.o.a.b;
import h1.r.b0;
import h1.r.z;

import n1.a.a;

public final class UserListViewModelFactory implements b {

    public final a<UserListRepo> provider;

    public UserListViewModelFactory(a<UserListRepo> userListRepoProvider) {
        this.provider = userListRepoProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Each call creates a separate UserListViewModel; paramZ is not used.
        return new UserListViewModel(provider.get());
    }
}
