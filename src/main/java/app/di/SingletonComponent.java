/*
 * Builds and hands out the app's shared objects through nested scopes: this application-wide
 * component, a retained component, per-activity and per-fragment components, plus a service
 * component. Network objects and several repositories are created lazily, once, by double-checked
 * locking on per-field sentinels, with the API service at the root of a chain of logging
 * interceptor, auth interceptor, context, HTTP client and Retrofit. Activities and fragments get a
 * set holding one view model factory, backed by a map from view model class names to switching
 * providers keyed by integer ids. Each id either builds a view model factory or the repository
 * that factory needs. Repositories held on this component are reused by every activity, while
 * those held per activity are built anew on each get.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.lordeza.app.LordezaApp;
import com.lordeza.app.upload.UploadJobIntentService;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.HiltViewModelFactory;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.api.ApiService;
import app.coin.CoinRepo;
import app.coin.CoinViewModelFactory;
import app.comment.ui.CommentRepo;
import app.comment.CommentViewModelFactory;
import app.discover.DiscoverService;
import app.discover.DiscoverViewModelFactory;
import app.discover.category.CategoryDetailRepo;
import app.discover.category.CategoryDetailViewModelFactory;
import app.discover.category.NewDiscoverRepo;
import app.discover.category.NewDiscoverViewModelFactory;
import app.follow.di.FollowViewModelFactory;
import app.home.HomeRepo;
import app.home.HomeViewModelFactory;
import app.likes.di.PostReactionRepo;
import app.likes.di.PostReactionViewModelFactory;
import app.live.topic.LiveRepo;
import app.live.LiveViewModelFactory;
import app.login.LoginRepo;
import app.login.LoginViewModelFactory;
import app.network.interceptor.AuthInterceptor;
import app.notification.NotificationRepo;
import app.notification.NotificationViewModelFactory;
import app.notification2.ApiClientHolder;
import app.podcast.PodcastViewModelFactory;
import app.profile.EditProfileViewModelFactory;
import app.profile.EditUsernameViewModelFactory;
import app.profile.ui.ProfileRepo;
import app.profile.ProfileViewModelFactory;
import app.banner.BannerViewModelFactory;
import app.like.ReactionRepo;
import app.reaction.ReactionViewModelFactory;
import app.save.SaveUtils;
import app.save.SaveViewModelFactory;
import app.share.AppUtilsKt;
import app.share.BaseActivity;
import app.share.BaseProgressFragment;
import app.splash.SplashRepo;
import app.splash.SplashViewModelFactory;
import app.story.StoryRepository;
import app.story.StoryViewModelFactory;
import app.unsplash.UnsplashRepo;
import app.unsplash.UnsplashViewModelFactory;
import app.follow.UserListRepo;
import app.follow.UserListViewModelFactory;

/**
 * Application-wide component. Each volatile Object field starts as its own MemoizedSentinel object and is
 * replaced by the built value on first use. After that it is never reassigned, so each getter
 * returns one instance for the life of this component.
 */
public final class SingletonComponent extends SingletonC {
  /**
   * Supplies the Application that goes to FirebaseAnalytics and to every
   * SavedStateViewModelFactory; it is final, so it is set once in the constructor and never
   * replaced.
   */
  public final ApplicationContextModule applicationContextModule;

  /**
   * Holds the FirebaseAnalytics instance once getFirebaseAnalytics has run; the analytics tracker
   * is built on top of it, so building the tracker also fills this field.
   */
  public volatile Object firebaseAnalytics = new MemoizedSentinel();

  public volatile Object analyticsHelper = new MemoizedSentinel();

  public volatile Object loggingInterceptor = new MemoizedSentinel();

  public volatile Object authInterceptor = new MemoizedSentinel();

  public volatile Object appContext = new MemoizedSentinel();

  public volatile Object okHttpClient = new MemoizedSentinel();

  /**
   * Read and written only inside getApiService, which memoizes the Retrofit instance here without
   * a getter of its own.
   */
  public volatile Object retrofit = new MemoizedSentinel();

  public volatile Object apiService = new MemoizedSentinel();

  /**
   * Filled only by SingletonSwitchingProvider id 0. The repository fields below follow the same
   * pairing: homeRepo with id 1, loginRepo with id 2, notificationRepo with id 3.
   */
  public volatile Object commentRepo = new MemoizedSentinel();

  /**
   * The Provider provider fields start null and are filled the first time an activity-level provider
   * needs them. They are shared by all activity components created from this one.
   */
  public volatile Provider<CommentRepo> commentRepoProvider;

  public volatile Provider<HomeRepo> homeRepoProvider;

  public volatile Object homeRepo = new MemoizedSentinel();

  public volatile Object loginRepo = new MemoizedSentinel();

  public volatile Provider<LoginRepo> loginRepoProvider;

  public volatile Object notificationRepo = new MemoizedSentinel();

  public volatile Provider<NotificationRepo> notificationRepoProvider;

  public volatile Provider<PostReactionRepo> postReactionRepoProvider;

  public volatile Object postReactionRepo = new MemoizedSentinel();

  public volatile Provider<ReactionRepo> reactionRepoProvider;

  public volatile Object reactionRepo = new MemoizedSentinel();

  public volatile Provider<SaveUtils> saveUtilsProvider;

  public volatile Object saveUtils = new MemoizedSentinel();

  /**
   * Every other field starts as its sentinel or as null, so nothing is built until a getter or
   * provider is first asked.
   */
  public SingletonComponent(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  /**
   * Builds the tracker from the memoized FirebaseAnalytics, so the first call takes the
   * firebaseAnalytics lock while holding this one; activities and fragments all receive this same
   * instance through their inject methods.
   */
  public static AnalyticsTracker getAnalyticsHelper(SingletonComponent component) {
    // The volatile read outside the lock lets every call after the first return without
    // synchronizing.
    Object localInstance = component.analyticsHelper;
    if (localInstance instanceof MemoizedSentinel) {
      // Locking the sentinel object itself rather than the component gives each field its own
      // lock, so unrelated getters do not block one another.
      synchronized (localInstance) {
        // Re-read under the lock: another thread may have stored the tracker while this one
        // waited, and returning that value keeps a single instance.
        localInstance = component.analyticsHelper;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new AnalyticsTracker(component.getFirebaseAnalytics());
          // reentrantCheck fails if the field already holds a different object, which happens when
          // building the tracker reached this getter again on the same thread. If construction
          // throws, the field keeps its sentinel and the next call tries again.
          DoubleCheck.reentrantCheck(component.analyticsHelper, localInstance);
          component.analyticsHelper = localInstance;
        }
      }
    }
    return (AnalyticsTracker) localInstance;
  }

  /**
   * postReactionRepo holds the PostReactionRepo. SingletonSwitchingProvider id 4 delegates here,
   * so every PostReactionViewModelFactory shares this single repository.
   */
  public static PostReactionRepo getPostReactionRepo(SingletonComponent component) {
    Object localInstance = component.postReactionRepo;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = component.postReactionRepo;
        if (localInstance instanceof MemoizedSentinel) {
          // Built from the shared ApiService, so the very first call can run the whole network
          // chain inside getApiService while this field's lock is held.
          localInstance = new PostReactionRepo(component.getApiService());
          DoubleCheck.reentrantCheck(component.postReactionRepo, localInstance);
          component.postReactionRepo = localInstance;
        }
      }
    }
    return (PostReactionRepo) localInstance;
  }

  /**
   * reactionRepo holds the ReactionRepo, reached through SingletonSwitchingProvider id 5.
   */
  public static ReactionRepo getReactionRepo(SingletonComponent component) {
    Object localInstance = component.reactionRepo;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = component.reactionRepo;
        if (localInstance instanceof MemoizedSentinel) {
          // Same pattern as getPostReactionRepo; the repository shares the one ApiService with
          // every other repository built here.
          localInstance = new ReactionRepo(component.getApiService());
          DoubleCheck.reentrantCheck(component.reactionRepo, localInstance);
          component.reactionRepo = localInstance;
        }
      }
    }
    return (ReactionRepo) localInstance;
  }

  /**
   * saveUtils holds the SaveUtils, reached through SingletonSwitchingProvider id 6. It is
   * built from the memoized app context.
   */
  public static SaveUtils getSaveUtils(SingletonComponent component) {
    Object localInstance = component.saveUtils;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = component.saveUtils;
        if (localInstance instanceof MemoizedSentinel) {
          // Depends on getAppContext, so a null LordezaApp instance makes this throw too, and
          // saveUtils then keeps its sentinel for a later retry.
          localInstance = new SaveUtils(component.getAppContext());
          DoubleCheck.reentrantCheck(component.saveUtils, localInstance);
          component.saveUtils = localInstance;
        }
      }
    }
    return (SaveUtils) localInstance;
  }

  @Override
  public ServiceComponentBuilder newServiceComponentBuilder() {
    // Each call returns a new builder; the service components it builds keep no fields, so all
    // their state comes from this component.
    return new ServiceCBuilder();
  }

  @Override
  public ActivityRetainedComponentBuilder newActivityRetainedComponentBuilder() {
    // Also a new builder per call. The retained component it builds keeps no fields, so
    // per-activity providers live on each ActivityCImpl instead.
    return new ActivityRetainedCBuilder();
  }

  public final FirebaseAnalytics getFirebaseAnalytics() {
    Object localInstance = firebaseAnalytics;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = firebaseAnalytics;
        if (localInstance instanceof MemoizedSentinel) {
          // Takes the Application from the module rather than from LordezaApp.getInstance as
          // getAppContext does, so analytics does not wait on that static instance.
          Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
          localInstance = FirebaseAnalytics.getInstance(application);
          DoubleCheck.reentrantCheck(firebaseAnalytics, localInstance);
          firebaseAnalytics = localInstance;
        }
      }
    }
    return (FirebaseAnalytics) localInstance;
  }

  /**
   * The field is assigned only after its level has been set to BASIC. No caller can see the object before
   * its level is set.
   */
  public final HttpLoggingInterceptor getLoggingInterceptor() {
    Object localInstance = loggingInterceptor;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = loggingInterceptor;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = new HttpLoggingInterceptor();
          ((HttpLoggingInterceptor)localInstance).setLevel(HttpLoggingInterceptor.Level.BASIC);
          DoubleCheck.reentrantCheck(loggingInterceptor, localInstance);
          loggingInterceptor = localInstance;
        }
      }
    }
    return (HttpLoggingInterceptor) localInstance;
  }

  /**
   * The value stored and returned is an AuthInterceptor typed as Interceptor. It is built once and passed
   * into the shared OkHttp client.
   */
  public final Interceptor getAuthInterceptor() {
    Object localInstance = authInterceptor;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = authInterceptor;
        if (localInstance instanceof MemoizedSentinel) {
          // Built with no arguments; the stored value is the only auth interceptor handed to the
          // HTTP client.
          localInstance = new AuthInterceptor();
          DoubleCheck.reentrantCheck(authInterceptor, localInstance);
          authInterceptor = localInstance;
        }
      }
    }
    return (Interceptor) localInstance;
  }

  /**
   * Backed by LordezaApp.getInstance(), so it must not be called before that instance exists.
   */
  public final Context getAppContext() {
    Object localInstance = appContext;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = appContext;
        if (localInstance instanceof MemoizedSentinel) {
          localInstance = LordezaApp.getInstance();
          // If getInstance returns null, this throws NullPointerException before the field is
          // written, so the sentinel stays and a later call, once the instance exists, succeeds.
          Objects.requireNonNull(localInstance, "Cannot return null from a non-@Nullable @Provides method");
          DoubleCheck.reentrantCheck(appContext, localInstance);
          appContext = localInstance;
        }
      }
    }
    return (Context) localInstance;
  }

  /**
   * While the okHttpClient lock is held, this takes the logging, auth interceptor and context locks in
   * turn. All three values are memoized, so every caller shares one client.
   */
  public final OkHttpClient getOkHttpClient() {
    Object localInstance = okHttpClient;
    if (localInstance instanceof MemoizedSentinel) {
      // Paths into this getter from getApiService already hold the apiService and retrofit locks.
      // The three inputs below then take their own locks one after another, each released before
      // the next.
      synchronized (localInstance) {
        localInstance = okHttpClient;
        if (localInstance instanceof MemoizedSentinel) {
          // Argument order matters to createOkHttpClient: logging interceptor, then auth interceptor,
          // then context.
          localInstance = AppUtilsKt.createOkHttpClient(getLoggingInterceptor(),getAuthInterceptor(),getAppContext());
          DoubleCheck.reentrantCheck(okHttpClient, localInstance);
          okHttpClient = localInstance;
        }
      }
    }
    return (OkHttpClient) localInstance;
  }

  public final ApiService getApiService() {
    // Worked path for the first call: apiService holds its sentinel, so this locks it, finds
    // retrofit also a sentinel and locks that. getOkHttpClient then builds the BASIC logging
    // interceptor, the auth interceptor and the context, followed by the client, and
    // createRetrofit and createApiClient run. Both fields are replaced. A second call reads an
    // ApiService here and returns without locking.
    Object localInstance = apiService;
    if (localInstance instanceof MemoizedSentinel) {
      synchronized (localInstance) {
        localInstance = apiService;
        if (localInstance instanceof MemoizedSentinel) {
          // The retrofit instance is memoized on its own before the api service is built from it.
          Object result = retrofit;
          if (result instanceof MemoizedSentinel) {
            synchronized (result) {
              result = retrofit;
              if (result instanceof MemoizedSentinel) {
                result = AppUtilsKt.createRetrofit(getOkHttpClient());
                DoubleCheck.reentrantCheck(retrofit, result);
                retrofit = result;
              }
            }
          }
          // The retrofit value is cast to Retrofit. It must be what createRetrofit returned, whether
          // it was built just now or earlier.
          localInstance = AppUtilsKt.createApiClient(
                  (Retrofit) result
          );
          // If createRetrofit succeeded but createApiClient throws, retrofit stays stored while
          // apiService keeps its sentinel, so a retry reuses the same Retrofit.
          DoubleCheck.reentrantCheck(apiService, localInstance);
          apiService = localInstance;
        }
      }
    }
    return (ApiService) localInstance;
  }

  @Override
  public void injectApp(LordezaApp lordezaApp) {
  }

  /**
   * One provider class covers every application-level repository by switching on id. An instance
   * holds only its id, so two providers with the same id return the same memoized object.
   */
  public final class SingletonSwitchingProvider<T> implements Provider<T> {
    public final int id;

    /**
     * Valid ids are 0 to 6. Only the activity-level provider creates these, and always with ids in
     * that range.
     */
    public SingletonSwitchingProvider(int id) {
      this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Each id stands for one application-wide repository.
      switch (id) {
        // Same double-checked pattern as the static getters, inlined for the comment repository;
        // activity id 6 passes this provider to CommentViewModelFactory.
        case 0: {
          Object localInstance = commentRepo;
          if (localInstance instanceof MemoizedSentinel) {
            synchronized (localInstance) {
              localInstance = commentRepo;
              if (localInstance instanceof MemoizedSentinel) {
                localInstance = new CommentRepo(getApiService());
                DoubleCheck.reentrantCheck(commentRepo, localInstance);
                commentRepo = localInstance;
              }
            }
          }
          return (T) localInstance;
        }
        // Home repository; activity id 12 passes this provider to HomeViewModelFactory.
        case 1: {
          Object localInstance = homeRepo;
          if (localInstance instanceof MemoizedSentinel) {
            synchronized (localInstance) {
              localInstance = homeRepo;
              if (localInstance instanceof MemoizedSentinel) {
                localInstance = new HomeRepo(getApiService());
                DoubleCheck.reentrantCheck(homeRepo, localInstance);
                homeRepo = localInstance;
              }
            }
          }
          return (T) localInstance;
        }
        // Login repository; activity id 15 passes this provider to LoginViewModelFactory.
        case 2: {
          Object localInstance = loginRepo;
          if (localInstance instanceof MemoizedSentinel) {
            synchronized (localInstance) {
              localInstance = loginRepo;
              if (localInstance instanceof MemoizedSentinel) {
                localInstance = new LoginRepo(getApiService());
                DoubleCheck.reentrantCheck(loginRepo, localInstance);
                loginRepo = localInstance;
              }
            }
          }
          return (T) localInstance;
        }
        // Notification repository; activity id 18 passes this provider to
        // NotificationViewModelFactory.
        case 3: {
          Object localInstance = notificationRepo;
          if (localInstance instanceof MemoizedSentinel) {
            synchronized (localInstance) {
              localInstance = notificationRepo;
              if (localInstance instanceof MemoizedSentinel) {
                localInstance = new NotificationRepo(getApiService());
                DoubleCheck.reentrantCheck(notificationRepo, localInstance);
                notificationRepo = localInstance;
              }
            }
          }
          return (T) localInstance;
        }
        // Ids 4 to 6 delegate to the static getters, so each of those three fields is memoized in
        // one place.
        case 4:
          return (T) SingletonComponent.getPostReactionRepo(SingletonComponent.this);
        case 5:
          return (T) SingletonComponent.getReactionRepo(SingletonComponent.this);
        case 6:
          return (T) SingletonComponent.getSaveUtils(SingletonComponent.this);
        default:
          // Any id outside 0 to 6 ends here with an AssertionError carrying that id.
          throw new AssertionError(id);
      }
    }
  }

  public final class ServiceCImpl extends ServiceC {
    public ServiceCImpl(Service serviceParam) {
    }

    @Override
    public void injectUploadService(UploadJobIntentService service) {
      // The upload service receives the application-wide ApiService, the same instance that
      // activities and fragments get.
      service.apiClient = SingletonComponent.this.getApiService();
    }
  }

  public final class ServiceCBuilder implements ServiceComponentBuilder {
    public Service service;

    public ServiceCBuilder() {
    }

    @Override
    public ServiceCBuilder service(Service serviceParam) {
      // Stores the service for build and returns this so calls can chain.
      this.service = serviceParam;
      return this;
    }

    @Override
    public ServiceC build() {
      // A new component on each build; if service() was never called, the stored service is null.
      return new ServiceCImpl(service);
    }
  }

  /**
   * Keeps no state of its own and only hands out activity component builders, each of which makes
   * a fresh activity component.
   */
  public final class ActivityRetainedCImpl extends ActivityRetainedC {
    public ActivityRetainedCImpl() {
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder on every call, so activity components built from this retained component
      // share nothing but the application-wide objects.
      return new ActivityCBuilder();
    }

    /**
     * Per-activity component. Its provider fields start null and are filled by unsynchronized null
     * checks the first time they are needed, and they belong to this activity component alone.
     */
    public final class ActivityCImpl extends ActivityC {
      /**
       * Repository providers held here (splash, story, unsplash, user list, profile, category,
       * coin, discover, live, new discover, podcast) build a new repository on every get, unlike
       * the repository providers held on the application component.
       */
      public volatile Provider<SplashRepo> splashRepositoryProvider;

      public volatile Provider<SplashViewModelFactory> splashViewModelProvider;

      public volatile Provider<StoryRepository> storyRepositoryProvider;

      public volatile Provider<StoryViewModelFactory> storyViewModelProvider;

      public volatile Provider<UnsplashRepo> unsplashRepositoryProvider;

      public volatile Provider<UnsplashViewModelFactory> unsplashViewModelProvider;

      public volatile Provider<UserListRepo> userListRepositoryProvider;

      public volatile Provider<UserListViewModelFactory> userListViewModelProvider;

      public volatile Provider<ProfileRepo> profileRepoProvider;

      public volatile Provider<BannerViewModelFactory> bannerViewModelProvider;

      public volatile Provider<CategoryDetailRepo> categoryRepositoryProvider;

      public volatile Provider<CategoryDetailViewModelFactory> categoryDetailViewModelProvider;

      public volatile Provider<CoinRepo> coinRepoProvider;

      public volatile Provider<CoinViewModelFactory> coinViewModelProvider;

      public volatile Provider<CommentViewModelFactory> commentViewModelProvider;

      public volatile Provider<DiscoverService> discoverServiceProvider;

      public volatile Provider<DiscoverViewModelFactory> discoverViewModelProvider;

      public volatile Provider<EditProfileViewModelFactory> editProfileProvider;

      public volatile Provider<EditUsernameViewModelFactory> editUsernameProvider;

      public volatile Provider<FollowViewModelFactory> followViewModelProvider;

      public volatile Provider<HomeViewModelFactory> homeViewModelProvider;

      public volatile Provider<LiveRepo> liveRepoProvider;

      public volatile Provider<LiveViewModelFactory> liveViewModelProvider;

      public volatile Provider<LoginViewModelFactory> loginViewModelProvider;

      public volatile Provider<NewDiscoverRepo> newDiscoverRepoProvider;

      public volatile Provider<NewDiscoverViewModelFactory> newDiscoverViewModelProvider;

      public volatile Provider<NotificationViewModelFactory> notificationViewModelProvider;

      public volatile Provider<ApiClientHolder> podcastRepoProvider;

      public volatile Provider<PodcastViewModelFactory> podcastViewModelProvider;

      public volatile Provider<PostReactionViewModelFactory> postReactionViewModelProvider;

      public volatile Provider<ProfileViewModelFactory> profileProvider;

      public volatile Provider<ReactionViewModelFactory> reactionViewModelProvider;

      public volatile Provider<SaveViewModelFactory> saveViewModelProvider;

      /**
       * Set from the builder; getHiltViewModelFactory reads its intent and casts it to
       * ComponentActivity.
       */
      public final Activity activity;

      public ActivityCImpl(Activity activityParam) {
        this.activity = activityParam;
      }

      @Override
      public Set<ViewModelProvider.Factory> getHiltViewModelFactory() {
        Activity currentActivity = activity;
        // Comes from the module on every call; only the module's Application is used, not the
        // activity's own context.
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(SingletonComponent.this.applicationContextModule);
        Map viewModelMap = getViewModelMap();
        // Throws ClassCastException for an activity that is not a ComponentActivity, so this
        // method works only for such activities.
        ComponentActivity componentActivity = (ComponentActivity) currentActivity;
        Bundle extras;
        // A null intent yields null extras, which the saved-state factory takes as having no
        // default arguments.
        if (currentActivity.getIntent() != null) {
          extras = currentActivity.getIntent().getExtras();
        } else {
          extras = null;
        }
        // A fresh delegate on each call builds any view model class that has no entry in
        // viewModelMap.
        SavedStateViewModelFactory delegateFactory = new SavedStateViewModelFactory(application, componentActivity, extras);
        // The set holds exactly one factory. HiltViewModelFactory looks a view model up by class
        // name in viewModelMap and falls back to the delegate otherwise.
        return Collections.singleton(new HiltViewModelFactory(componentActivity, extras, delegateFactory, viewModelMap));
      }

      @Override
      public void injectActivity(BaseActivity baseActivity) {
        // Both values come from application-wide memoized getters, so every activity shares one
        // tracker and one ApiService; the first injection may build the analytics and network
        // chains.
        baseActivity.analyticsHelper = SingletonComponent.getAnalyticsHelper(SingletonComponent.this);
        baseActivity.apiClient = SingletonComponent.this.getApiService();
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        // A new builder per call; the fragment components it builds are inner to this activity
        // component and so share its providers.
        return new FragmentCBuilder();
      }

      /**
       * Builds a new map on every call but reuses this component's provider fields, so repeated
       * calls, and every fragment of this activity, get the same provider objects.
       */
      public final Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> getViewModelMap() {
        // 22 is the number of entries put below. Map ids skip 1, 3, 5, 8, 14, 17, 20, 26, 28, 30
        // and 32, because those ids build repositories that only factories ask for.
        MapBuilder builder = MapBuilder.newMapBuilder(22);
        Provider bannerProvider = bannerViewModelProvider;
        if (bannerProvider == null) {
          // Id 0 builds BannerViewModelFactory around the shared profile repository provider.
          bannerProvider = new ActivitySwitchingProvider<>(0);
          bannerViewModelProvider = bannerProvider;
        }
        // A view model is served through this map only if its class name equals the key exactly;
        // otherwise the delegate factory builds it.
        builder.put("com.lordeza.app.profile.banner.BannerViewModel", bannerProvider);
        Provider categoryDetailProvider = categoryDetailViewModelProvider;
        if (categoryDetailProvider == null) {
          categoryDetailProvider = new ActivitySwitchingProvider<>(2);
          categoryDetailViewModelProvider = categoryDetailProvider;
        }
        builder.put("com.lordeza.app.discover.newdiscover.CategoryDetailViewModel", categoryDetailProvider);
        Provider coinFactoryProvider = coinViewModelProvider;
        if (coinFactoryProvider == null) {
          coinFactoryProvider = new ActivitySwitchingProvider<>(4);
          coinViewModelProvider = coinFactoryProvider;
        }
        builder.put("com.lordeza.app.coin.CoinViewModel", coinFactoryProvider);
        Provider commentProvider = commentViewModelProvider;
        if (commentProvider == null) {
          commentProvider = new ActivitySwitchingProvider<>(6);
          commentViewModelProvider = commentProvider;
        }
        builder.put("com.lordeza.app.comment.CommentViewModel", commentProvider);
        Provider discoverProvider = discoverViewModelProvider;
        if (discoverProvider == null) {
          discoverProvider = new ActivitySwitchingProvider<>(7);
          discoverViewModelProvider = discoverProvider;
        }
        builder.put("com.lordeza.app.discover.DiscoverViewModel", discoverProvider);
        Provider editProfileFactoryProvider = editProfileProvider;
        if (editProfileFactoryProvider == null) {
          // Ids 9, 10, 11, 22 and 0 all build factories around the same profileRepoProvider.
          editProfileFactoryProvider = new ActivitySwitchingProvider<>(9);
          editProfileProvider = editProfileFactoryProvider;
        }
        builder.put("com.lordeza.app.profile.EditProfileViewModel", editProfileFactoryProvider);
        Provider editUsernameFactoryProvider = editUsernameProvider;
        if (editUsernameFactoryProvider == null) {
          editUsernameFactoryProvider = new ActivitySwitchingProvider<>(10);
          editUsernameProvider = editUsernameFactoryProvider;
        }
        builder.put("com.lordeza.app.profile.EditUsernameViewModel", editUsernameFactoryProvider);
        Provider followProvider = followViewModelProvider;
        if (followProvider == null) {
          followProvider = new ActivitySwitchingProvider<>(11);
          followViewModelProvider = followProvider;
        }
        builder.put("com.lordeza.app.follow.FollowViewModel", followProvider);
        // Worked path: a HomeViewModel request finds this provider. Its get (id 12) builds a
        // HomeViewModelFactory around application provider id 1, which returns the one HomeRepo
        // memoized on the application component.
        Provider homeProvider = homeViewModelProvider;
        if (homeProvider == null) {
          homeProvider = new ActivitySwitchingProvider<>(12);
          homeViewModelProvider = homeProvider;
        }
        builder.put("com.lordeza.app.home.HomeViewModel", homeProvider);
        Provider liveProvider = liveViewModelProvider;
        if (liveProvider == null) {
          liveProvider = new ActivitySwitchingProvider<>(13);
          liveViewModelProvider = liveProvider;
        }
        builder.put("com.lordeza.app.live.LiveViewModel", liveProvider);
        Provider loginProvider = loginViewModelProvider;
        if (loginProvider == null) {
          loginProvider = new ActivitySwitchingProvider<>(15);
          loginViewModelProvider = loginProvider;
        }
        builder.put("com.lordeza.app.login.LoginViewModel", loginProvider);
        Provider newDiscoverProvider = newDiscoverViewModelProvider;
        if (newDiscoverProvider == null) {
          newDiscoverProvider = new ActivitySwitchingProvider<>(16);
          newDiscoverViewModelProvider = newDiscoverProvider;
        }
        builder.put("com.lordeza.app.discover.newdiscover.NewDiscoverViewModel", newDiscoverProvider);
        Provider notificationProvider = notificationViewModelProvider;
        if (notificationProvider == null) {
          notificationProvider = new ActivitySwitchingProvider<>(18);
          notificationViewModelProvider = notificationProvider;
        }
        builder.put("com.lordeza.app.notification.NotificationViewModel", notificationProvider);
        Provider podcastProvider = podcastViewModelProvider;
        if (podcastProvider == null) {
          podcastProvider = new ActivitySwitchingProvider<>(19);
          podcastViewModelProvider = podcastProvider;
        }
        builder.put("com.lordeza.app.podcast.PodcastViewModel", podcastProvider);
        Provider postReactionProvider = postReactionViewModelProvider;
        if (postReactionProvider == null) {
          // Id 21 wires PostReactionViewModelFactory to the application provider id 4, backed by
          // getPostReactionRepo.
          postReactionProvider = new ActivitySwitchingProvider<>(21);
          postReactionViewModelProvider = postReactionProvider;
        }
        builder.put("com.lordeza.app.likes.PostReactionViewModel", postReactionProvider);
        Provider profileFactoryProvider = profileProvider;
        if (profileFactoryProvider == null) {
          profileFactoryProvider = new ActivitySwitchingProvider<>(22);
          profileProvider = profileFactoryProvider;
        }
        builder.put("com.lordeza.app.profile.ProfileViewModel", profileFactoryProvider);
        Provider reactionProvider = reactionViewModelProvider;
        if (reactionProvider == null) {
          reactionProvider = new ActivitySwitchingProvider<>(23);
          reactionViewModelProvider = reactionProvider;
        }
        builder.put("com.lordeza.app.reaction.ReactionViewModel", reactionProvider);
        Provider saveProvider = saveViewModelProvider;
        if (saveProvider == null) {
          saveProvider = new ActivitySwitchingProvider<>(24);
          saveViewModelProvider = saveProvider;
        }
        builder.put("com.lordeza.app.save.SaveViewModel", saveProvider);
        Provider splashProvider = splashViewModelProvider;
        if (splashProvider == null) {
          splashProvider = new ActivitySwitchingProvider<>(25);
          splashViewModelProvider = splashProvider;
        }
        builder.put("com.lordeza.app.splash.SplashViewModel", splashProvider);
        Provider storyProvider = storyViewModelProvider;
        if (storyProvider == null) {
          storyProvider = new ActivitySwitchingProvider<>(27);
          storyViewModelProvider = storyProvider;
        }
        builder.put("com.lordeza.app.story.StoryViewModel", storyProvider);
        Provider unsplashProvider = unsplashViewModelProvider;
        if (unsplashProvider == null) {
          unsplashProvider = new ActivitySwitchingProvider<>(29);
          unsplashViewModelProvider = unsplashProvider;
        }
        builder.put("com.lordeza.app.unsplash.UnsplashViewModel", unsplashProvider);
        Provider userListProvider = userListViewModelProvider;
        if (userListProvider == null) {
          userListProvider = new ActivitySwitchingProvider<>(31);
          userListViewModelProvider = userListProvider;
        }
        builder.put("com.lordeza.app.userlist.UserListViewModel", userListProvider);
        return builder.build();
      }

      /**
       * Shared by ids 0, 9, 10, 11 and 22, so the banner, edit profile, edit username, follow and
       * profile factories hold one provider, id 1, which still builds a new ProfileRepo on each
       * get.
       */
      public final Provider<ProfileRepo> profileRepoProvider() {
        Provider provider = profileRepoProvider;
        if (provider == null) {
          provider = new ActivitySwitchingProvider<>(1);
          profileRepoProvider = provider;
        }
        return provider;
      }

      /**
       * Holds only its id. Every get builds a new object, while the provider fields it fills along
       * the way are kept on the enclosing activity component.
       */
      public final class ActivitySwitchingProvider<T> implements Provider<T> {
        public final int id;

        public ActivitySwitchingProvider(int id) {
          this.id = id;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
          // Even ids mostly build view model factories, the following id builds the repository they use.
          switch (id) {
            case 0:
              // Each get builds a new factory; only the profile repository provider is reused from
              // this activity component.
              return (T) new BannerViewModelFactory(profileRepoProvider());

            case 1:
              // Not memoized: every get returns a new ProfileRepo, though all of them share the
              // application's ApiService.
              return (T) new ProfileRepo(SingletonComponent.this.getApiService());

            case 2: {
              // Creates the id 3 provider once per activity component and passes the provider
              // itself, rather than a repository, to the factory.
              Provider repoProvider = categoryRepositoryProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(3);
                categoryRepositoryProvider = repoProvider;
              }
              return (T) new CategoryDetailViewModelFactory(repoProvider);
            }

            case 3:
              // A new CategoryDetailRepo on every get, built on the shared ApiService.
              return (T) new CategoryDetailRepo(SingletonComponent.this.getApiService());

            case 4: {
              Provider repoProvider = coinRepoProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(5);
                coinRepoProvider = repoProvider;
              }
              return (T) new CoinViewModelFactory(repoProvider);
            }

            case 5:
              return (T) new CoinRepo(SingletonComponent.this.getApiService());

            case 6: {
              // Crosses into the application component: the comment repository provider is stored
              // there, so every activity's comment factory reaches the one memoized CommentRepo.
              Provider repoProvider = SingletonComponent.this.commentRepoProvider;
              if (repoProvider == null) {
                repoProvider = new SingletonSwitchingProvider<>(0);
                SingletonComponent.this.commentRepoProvider = repoProvider;
              }
              return (T) new CommentViewModelFactory(repoProvider);
            }

            case 7: {
              Provider repoProvider = discoverServiceProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(8);
                discoverServiceProvider = repoProvider;
              }
              return (T) new DiscoverViewModelFactory(repoProvider);
            }

            case 8:
              // A new DiscoverService per get; the discover factory receives it through the
              // provider stored in discoverServiceProvider.
              return (T) new DiscoverService(SingletonComponent.this.getApiService());

            case 9:
              return (T) new EditProfileViewModelFactory(profileRepoProvider());

            case 10:
              return (T) new EditUsernameViewModelFactory(profileRepoProvider());

            case 11:
              return (T) new FollowViewModelFactory(profileRepoProvider());

            case 12: {
              // Stored on the application component, so the first activity to ask creates the
              // provider and later activities reuse it.
              Provider repoProvider = SingletonComponent.this.homeRepoProvider;
              if (repoProvider == null) {
                repoProvider = new SingletonSwitchingProvider<>(1);
                SingletonComponent.this.homeRepoProvider = repoProvider;
              }
              return (T) new HomeViewModelFactory(repoProvider);
            }

            case 13: {
              Provider repoProvider = liveRepoProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(14);
                liveRepoProvider = repoProvider;
              }
              return (T) new LiveViewModelFactory(repoProvider);
            }

            case 14:
              return (T) new LiveRepo(SingletonComponent.this.getApiService());

            case 15: {
              Provider repoProvider = SingletonComponent.this.loginRepoProvider;
              if (repoProvider == null) {
                repoProvider = new SingletonSwitchingProvider<>(2);
                SingletonComponent.this.loginRepoProvider = repoProvider;
              }
              return (T) new LoginViewModelFactory(repoProvider);
            }

            case 16: {
              Provider repoProvider = newDiscoverRepoProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(17);
                newDiscoverRepoProvider = repoProvider;
              }
              return (T) new NewDiscoverViewModelFactory(repoProvider);
            }

            case 17:
              return (T) new NewDiscoverRepo(SingletonComponent.this.getApiService());

            case 18: {
              Provider repoProvider = SingletonComponent.this.notificationRepoProvider;
              if (repoProvider == null) {
                repoProvider = new SingletonSwitchingProvider<>(3);
                SingletonComponent.this.notificationRepoProvider = repoProvider;
              }
              return (T) new NotificationViewModelFactory(repoProvider);
            }

            case 19: {
              Provider repoProvider = podcastRepoProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(20);
                podcastRepoProvider = repoProvider;
              }
              return (T) new PodcastViewModelFactory(repoProvider);
            }

            case 20:
              // Wraps the shared ApiService in a new ApiClientHolder on each get; the podcast
              // factory receives it through podcastRepoProvider.
              return (T) new ApiClientHolder(SingletonComponent.this.getApiService());

            case 21: {
              Provider repoProvider = SingletonComponent.this.postReactionRepoProvider;
              if (repoProvider == null) {
                repoProvider = new SingletonSwitchingProvider<>(4);
                SingletonComponent.this.postReactionRepoProvider = repoProvider;
              }
              return (T) new PostReactionViewModelFactory(repoProvider);
            }

            case 22:
              return (T) new ProfileViewModelFactory(profileRepoProvider());

            case 23: {
              Provider repoProvider = SingletonComponent.this.reactionRepoProvider;
              if (repoProvider == null) {
                repoProvider = new SingletonSwitchingProvider<>(5);
                SingletonComponent.this.reactionRepoProvider = repoProvider;
              }
              return (T) new ReactionViewModelFactory(repoProvider);
            }

            case 24: {
              // Id 6 builds SaveUtils from the app context, so this factory's repository needs
              // LordezaApp's instance to exist when it is first requested.
              Provider repoProvider = SingletonComponent.this.saveUtilsProvider;
              if (repoProvider == null) {
                repoProvider = new SingletonSwitchingProvider<>(6);
                SingletonComponent.this.saveUtilsProvider = repoProvider;
              }
              return (T) new SaveViewModelFactory(repoProvider);
            }

            case 25: {
              Provider repoProvider = splashRepositoryProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(26);
                splashRepositoryProvider = repoProvider;
              }
              return (T) new SplashViewModelFactory(repoProvider);
            }

            case 26:
              return (T) new SplashRepo(SingletonComponent.this.getApiService());

            case 27: {
              Provider repoProvider = storyRepositoryProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(28);
                storyRepositoryProvider = repoProvider;
              }
              return (T) new StoryViewModelFactory(repoProvider);
            }

            case 28:
              return (T) new StoryRepository(SingletonComponent.this.getApiService());

            case 29: {
              Provider repoProvider = unsplashRepositoryProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(30);
                unsplashRepositoryProvider = repoProvider;
              }
              return (T) new UnsplashViewModelFactory(repoProvider);
            }

            case 30:
              return (T) new UnsplashRepo(SingletonComponent.this.getApiService());

            case 31: {
              Provider repoProvider = userListRepositoryProvider;
              if (repoProvider == null) {
                repoProvider = new ActivitySwitchingProvider<>(32);
                userListRepositoryProvider = repoProvider;
              }
              return (T) new UserListViewModelFactory(repoProvider);
            }

            case 32:
              return (T) new UserListRepo(SingletonComponent.this.getApiService());

            // Ids outside 0 to 32 throw AssertionError with the id; the ids created in this
            // component all lie in that range.
            default:  throw new AssertionError(id);
          }
        }
      }

      /**
       * Per-fragment component nested inside one activity component, so it reads that activity's
       * provider fields.
       */
      public final class FragmentCImpl extends FragmentC {
        public final Fragment fragment;

        public FragmentCImpl(Fragment fragmentParam) {
          this.fragment = fragmentParam;
        }

        @Override
        public void injectFragment(BaseProgressFragment baseProgressFragment) {
          // The same application-wide tracker and ApiService that activities receive.
          baseProgressFragment.analyticsHelper = SingletonComponent.getAnalyticsHelper(SingletonComponent.this);
          baseProgressFragment.apiClient = SingletonComponent.this.getApiService();
        }

        @Override
        public Set<ViewModelProvider.Factory> getHiltViewModelFactory() {
          Fragment currentFragment = fragment;
          Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(SingletonComponent.this.applicationContextModule);
          // Reuses the enclosing activity component's map, so the fragment's view models come from
          // the same provider objects as the activity's.
          Map viewModelMap = ActivityCImpl.this.getViewModelMap();
          // The fragment's arguments bundle takes the role that intent extras play for activities and
          // may be null.
          Bundle arguments = currentFragment.getArguments();
          // The fragment supplies the saved-state registry for view models that this delegate
          // creates.
          SavedStateViewModelFactory delegateFactory = new SavedStateViewModelFactory(application, currentFragment, arguments);
          return Collections.singleton(new HiltViewModelFactory(currentFragment, arguments, delegateFactory, viewModelMap));
        }
      }

      /**
       * Holds the fragment and builds its component.
       */
      public final class FragmentCBuilder implements FragmentComponentBuilder {
        /**
         * Stays null until fragment() is called; building without it leaves
         * getHiltViewModelFactory to fail with NullPointerException at getArguments.
         */
        public Fragment fragment;

        public FragmentCBuilder() {
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragmentParam) {
          // Stores the fragment and returns this so calls can chain.
          this.fragment = fragmentParam;
          return this;
        }

        @Override
        public FragmentC build() {
          // Each build yields a new fragment component tied to this builder's activity component.
          return new FragmentCImpl(fragment);
        }
      }
    }

    /**
     * Holds the activity and builds its component.
     */
    public final class ActivityCBuilder implements ActivityComponentBuilder {
      /**
       * Stays null until activity() is called; building without it leaves getHiltViewModelFactory
       * to fail with NullPointerException at getIntent.
       */
      public Activity activity;

      public ActivityCBuilder() {
      }

      @Override
      public ActivityCBuilder activity(Activity activityParam) {
        // Stores the activity and returns this so calls can chain.
        this.activity = activityParam;
        return this;
      }

      @Override
      public ActivityC build() {
        // Each build yields a fresh activity component whose provider fields all start null.
        return new ActivityCImpl(activity);
      }
    }
  }

  public final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public ActivityRetainedCBuilder() {
    }

    @Override
    public ActivityRetainedC build() {
      // Each build yields a new stateless retained component; activities under different retained
      // components still share every application-wide object.
      return new ActivityRetainedCImpl();
    }
  }
}
