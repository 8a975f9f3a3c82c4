/*
 * Builds the application's dependency graph and injects the App, three activities and twenty-four
 * fragment or dialog classes. A Builder collects the App and a NetworkModule, and the constructor
 * then wires every Provider field once in initialize(); after that the fields are only read.
 * Network access flows from the ServiceApi provider into five repository providers and then into
 * seven view-model providers. Those view-model providers are gathered into a class-keyed map
 * behind one cached MapViewModelFactory. Screens are reached through a second class-keyed map of
 * subcomponent builders: the dispatching injector picks the builder for an object's class, the
 * builder creates an impl, and the impl hands the object a dispatching injector and the shared
 * view-model factory. The only public members are builder() and inject(App).
 */
package jaldarel.virtus.di;

import jaldarel.virtus.App;
import jaldarel.virtus.AppInjector;
import jaldarel.virtus.base.BaseActivityInjector;
import jaldarel.virtus.base.BaseFragmentInjector;
import jaldarel.virtus.viewmodel.factory.MapViewModelFactory;
import jaldarel.virtus.viewmodel.factory.ViewModelFactoryProvider;
import jaldarel.virtus.repository.appointment.AppointmentRepository;
import jaldarel.virtus.repository.appointment.AppointmentRepositoryFactory;
import jaldarel.virtus.data.customer.PatientRepository;
import jaldarel.virtus.data.customer.PatientRepositoryFactory;
import jaldarel.virtus.data.doctor.SocietyRepository;
import jaldarel.virtus.data.doctor.SocietyRepositoryFactory;
import jaldarel.virtus.document.DocumentRepository;
import jaldarel.virtus.document.DocumentRepositoryFactory;
import jaldarel.virtus.doctor.SpecialtyRepository;
import jaldarel.virtus.doctor.SpecialtyRepositoryFactory;
import jaldarel.virtus.doctorbooking.NewDoctorAppointmentFragment;
import jaldarel.virtus.document.viewmodel.DocumentViewModel;
import jaldarel.virtus.document.viewmodel.DocumentViewModelFactory;
import jaldarel.virtus.network.NetworkModule;
import jaldarel.virtus.network.ServiceApi;
import jaldarel.virtus.network.ServiceApiFactory;
import jaldarel.virtus.view.appointments.AppointmentsViewModel;
import jaldarel.virtus.view.appointments.AppointmentsViewModelFactory;
import jaldarel.virtus.view.appointments.BaseAppointmentFragment;
import jaldarel.virtus.view.appointments.HistoricAppointmentsFragment;
import jaldarel.virtus.view.appointments.MyAppointmentsFragment;
import jaldarel.virtus.view.appointments.OnSiteAppointmentFragment;
import jaldarel.virtus.view.appointments.OnlineAppointmentFragment;
import jaldarel.virtus.view.appointments.ScheduledAppointmentsFragment;
import jaldarel.virtus.view.clinicalReports.ClinicalReportsFragment;
import jaldarel.virtus.view.contact.ContactFragment;
import jaldarel.virtus.view.dialogs.ConfirmDialog;
import jaldarel.virtus.view.doctor.DoctorAppointmentsFragment;
import jaldarel.virtus.view.ehealth.EHealthFragment;
import jaldarel.virtus.view.home.HomeFragment;
import jaldarel.virtus.view.info.InfoFragment;
import jaldarel.virtus.view.initSession.InitSessionActivity;
import jaldarel.virtus.view.initSession.login.LogInFragment;
import jaldarel.virtus.view.initSession.login.LoginViewModel;
import jaldarel.virtus.view.initSession.login.LoginViewModel_Factory;
import jaldarel.virtus.view.initSession.signup.SignUpFragment;
import jaldarel.virtus.view.initSession.signup.SignUpViewModel;
import jaldarel.virtus.view.initSession.signup.SignupViewModel_Factory;
import jaldarel.virtus.view.main.MainActivity;
import jaldarel.virtus.view.myData.ChangePasswordFragment;
import jaldarel.virtus.view.myData.FamiliarGroupFragment;
import jaldarel.virtus.view.myData.LOPDFragment;
import jaldarel.virtus.view.myData.MyDataFragment;
import jaldarel.virtus.view.myData.MyDataViewModel;
import jaldarel.virtus.view.myData.MyDataViewModelFactory;
import jaldarel.virtus.view.myData.PersonalDataFragment;
import jaldarel.virtus.view.resultsFinder.ResultsFinderFragment;
import jaldarel.virtus.view.resultsFinder.ResultsFinderViewModel;
import jaldarel.virtus.view.resultsFinder.ResultsFinderViewModelFactory;
import jaldarel.virtus.view.splash.SplashActivity;
import jaldarel.virtus.view.splash.SplashViewModel;
import jaldarel.virtus.view.splash.SplashViewModelFactory;
import jaldarel.virtus.view.virtusCard.VirtusCardFragment;
import jaldarel.virtus.view.wallet.WalletFragment;

import androidx.lifecycle.ViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The map builders in initialize() and getInjectorFactoryMap() are used as raw types, so their
 * put(...) and build() calls are unchecked; this annotation silences those warnings for the whole
 * class instead of at each call.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
    // The 27 builder fields from here down to resultsFinderFragmentFactory are the values of the
    // injector map, one per screen class. Each get() returns a new builder that has no fields, so
    // nothing is shared between two injections of the same screen.
    private Provider<SplashSubcomponent.Builder> splashActivityFactory;
    private Provider<MainActivitySubcomponent.Builder> mainActivityFactory;
    private Provider<InitSessionSubcomponent.Builder> initSessionActivityFactory;
    private Provider<LogInSubcomponent.Builder> logInFragmentFactory;
    private Provider<SignUpSubcomponent.Builder> signUpFragmentFactory;
    private Provider<HomeSubcomponent.Builder> homeFragmentFactory;
    private Provider<MyDataSubcomponent.Builder> myDataFragmentFactory;
    private Provider<MyAppointmentsSubcomponent.Builder> myAppointmentsFragmentFactory;
    private Provider<AppointmentsSubcomponent.Builder> appointmentsFragmentFactory;
    private Provider<OnlineAppointmentSubcomponent.Builder> onlineAppointmentFragmentFactory;
    private Provider<OnSiteAppointmentSubcomponent.Builder> onSiteAppointmentFragmentFactory;
    private Provider<ScheduledAppointmentsSubcomponent.Builder>
            scheduledAppointmentsFragmentFactory;
    private Provider<HistoricAppointmentsSubcomponent.Builder>
            historicAppointmentsFragmentFactory;
    private Provider<ClinicalReportsSubcomponent.Builder> clinicalReportsFragmentFactory;
    private Provider<FeatureSubcomponent.Builder> newDoctorAppointmentFragmentFactory;
    private Provider<VirtusCardSubcomponent.Builder> virtusCardFragmentFactory;
    private Provider<InfoSubcomponent.Builder> infoFragmentFactory;
    private Provider<WalletSubcomponent.Builder> walletFragmentFactory;
    private Provider<EHealthSubcomponent.Builder> eHealthFragmentFactory;
    private Provider<PersonalDataSubcomponent.Builder> personalDataFragmentFactory;
    private Provider<LOPDSubcomponent.Builder> lopdFragmentFactory;
    private Provider<FamiliarGroupSubcomponent.Builder> familiarGroupFragmentFactory;
    private Provider<ConfirmDialogSubcomponent.Builder> confirmDialogFactory;
    private Provider<ChangePasswordSubcomponent.Builder> changePasswordFragmentFactory;
    private Provider<DoctorAppointmentsSubcomponent.Builder> doctorAppointmentsFragmentFactory;
    private Provider<ContactSubcomponent.Builder> contactFragmentFactory;
    private Provider<ResultsFinderSubcomponent.Builder> resultsFinderFragmentFactory;

    //Repositories
    private Provider<ServiceApi> serviceApiProvider;
    // Each repository provider comes from a factory that is given serviceApiProvider. None of them
    // is wrapped in DoubleCheck here, so whether repeated get() calls reuse an instance is decided
    // inside those factories.
    private Provider<PatientRepository> patientRepositoryProvider;
    private Provider<SocietyRepository> societyRepositoryProvider;
    private Provider<SpecialtyRepository> specialtyRepositoryProvider;
    private Provider<AppointmentRepository> appointmentRepositoryProvider;
    private Provider<DocumentRepository> documentRepositoryProvider;

    // Viewmodel factories providers
    private Provider<SplashViewModel> splashViewModelProvider;
    // Nothing in this class calls get() on any of these view-model providers. Wiring therefore
    // creates no view model; they exist only once some caller asks a provider for one.
    private Provider<LoginViewModel> logInViewModelProvider;
    private Provider<SignUpViewModel> signUpViewModelProvider;
    private Provider<AppointmentsViewModel> appointmentsViewModelProvider;
    private Provider<DocumentViewModel> documentViewModelProvider;
    private Provider<MyDataViewModel> myDataViewModelProvider;
    private Provider<ResultsFinderViewModel> resultsFinderViewModelProvider;
    // Seven entries, keyed by ViewModel class. The values are the providers themselves, so holding
    // the map does not create or keep any view-model instance.
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    // DoubleCheck makes the first get() build the MapViewModelFactory and return that same object
    // on every later get() for this component. Every activity and fragment injected here therefore
    // shares one factory.
    private Provider<MapViewModelFactory> viewModelFactoryProvider;

    // Each call returns a new Builder. Two components built from separate builders have separate
    // DoubleCheck wrappers, so they do not share a view-model factory.
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    // Private, so construction goes through Builder.build(), which has already rejected a missing
    // App or NetworkModule before any wiring starts.
    private DaggerAppComponent(
            NetworkModule networkModule,
            App application) {
        initialize(networkModule, application);

    }

    // Builds a fresh injector map on every call, because getInjectorFactoryMap() creates a new
    // map each time. The second argument is always an empty map, so only the class-keyed entries
    // from getInjectorFactoryMap() take part.
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        // The returned injector looks up the runtime class of the object it is asked to inject. A
        // class with no entry makes inject(...) throw IllegalArgumentException, and a subclass of
        // a listed class is not matched through its parent's key.
        return DispatchingAndroidInjector_Factory.newInstance(
                getInjectorFactoryMap(), Collections.emptyMap());
    }

    // Order matters in the second half of this method. serviceApiProvider must be assigned before any
    // repository provider, the repositories before the view models that take them, and the
    // view-model map before viewModelFactoryProvider. Each create() call receives the field as it
    // is at that moment, so reordering would pass null. The subcomponent builder fields at the top
    // have no such dependency.
    private void initialize(
            final NetworkModule networkModule, final App application) {
        // All 27 anonymous providers in this first half have the same shape. Each only allocates a
        // builder when get() is called, so the order of these assignments among themselves does
        // not matter.
        this.splashActivityFactory =
                new Provider<SplashSubcomponent.Builder>() {
                    @Override
                    public SplashSubcomponent.Builder get() {
                        return new SplashSubcomponentBuilder();
                    }
                };
        this.mainActivityFactory =
                new Provider<MainActivitySubcomponent.Builder>() {
                    @Override
                    public MainActivitySubcomponent.Builder get() {
                        return new MainSubcomponentBuilder();
                    }
                };
        this.initSessionActivityFactory =
                new Provider<InitSessionSubcomponent.Builder>() {
                    @Override
                    public InitSessionSubcomponent.Builder get() {
                        return new InitSessionSubcomponentBuilder();
                    }
                };
        this.logInFragmentFactory =
                new Provider<LogInSubcomponent.Builder>() {
                    @Override
                    public LogInSubcomponent.Builder get() {
                        return new LogInSubcomponentBuilder();
                    }
                };
        this.signUpFragmentFactory =
                new Provider<SignUpSubcomponent.Builder>() {
                    @Override
                    public SignUpSubcomponent.Builder get() {
                        return new SignUpSubcomponentBuilder();
                    }
                };
        this.homeFragmentFactory =
                new Provider<HomeSubcomponent.Builder>() {
                    @Override
                    public HomeSubcomponent.Builder get() {
                        return new HomeSubcomponentBuilder();
                    }
                };
        this.myDataFragmentFactory =
                new Provider<MyDataSubcomponent.Builder>() {
                    @Override
                    public MyDataSubcomponent.Builder get() {
                        return new MyDataSubcomponentBuilder();
                    }
                };
        this.myAppointmentsFragmentFactory =
                new Provider<MyAppointmentsSubcomponent.Builder>() {
                    @Override
                    public MyAppointmentsSubcomponent.Builder get() {
                        return new MyAppointmentsSubcomponentBuilder();
                    }
                };
        // This provider serves BaseAppointmentFragment. The online, on-site, scheduled and
        // historic appointment fragments each have their own provider and builder, assigned next.
        this.appointmentsFragmentFactory =
                new Provider<AppointmentsSubcomponent.Builder>() {
                    @Override
                    public AppointmentsSubcomponent.Builder get() {
                        return new AppointmentsSubcomponentBuilder();
                    }
                };
        this.onlineAppointmentFragmentFactory =
                new Provider<OnlineAppointmentSubcomponent.Builder>() {
                    @Override
                    public OnlineAppointmentSubcomponent.Builder get() {
                        return new OnlineAppointmentSubcomponentBuilder();
                    }
                };
        this.onSiteAppointmentFragmentFactory =
                new Provider<OnSiteAppointmentSubcomponent.Builder>() {
                    @Override
                    public OnSiteAppointmentSubcomponent.Builder get() {
                        return new OnSiteAppointmentSubcomponentBuilder();
                    }
                };
        this.scheduledAppointmentsFragmentFactory =
                new Provider<ScheduledAppointmentsSubcomponent.Builder>() {
                    @Override
                    public ScheduledAppointmentsSubcomponent.Builder get() {
                        return new ScheduledAppointmentsSubcomponentBuilder();
                    }
                };
        this.historicAppointmentsFragmentFactory =
                new Provider<HistoricAppointmentsSubcomponent.Builder>() {
                    @Override
                    public HistoricAppointmentsSubcomponent.Builder get() {
                        return new HistoricAppointmentsSubcomponentBuilder();
                    }
                };
        this.clinicalReportsFragmentFactory =
                new Provider<ClinicalReportsSubcomponent.Builder>() {
                    @Override
                    public ClinicalReportsSubcomponent.Builder get() {
                        return new ClinicalReportsSubcomponentBuilder();
                    }
                };
        // The field name points at the fragment it serves, while the builder it returns belongs to
        // FeatureSubcomponent.
        this.newDoctorAppointmentFragmentFactory =
                new Provider<FeatureSubcomponent.Builder>() {
                    @Override
                    public FeatureSubcomponent.Builder get() {
                        return new FeatureSubcomponentBuilder();
                    }
                };
        this.virtusCardFragmentFactory =
                new Provider<VirtusCardSubcomponent.Builder>() {
                    @Override
                    public VirtusCardSubcomponent.Builder get() {
                        return new VirtusCardSubcomponentBuilder();
                    }
                };
        this.infoFragmentFactory =
                new Provider<InfoSubcomponent.Builder>() {
                    @Override
                    public InfoSubcomponent.Builder get() {
                        return new InfoSubcomponentBuilder();
                    }
                };
        this.walletFragmentFactory =
                new Provider<WalletSubcomponent.Builder>() {
                    @Override
                    public WalletSubcomponent.Builder get() {
                        return new WalletSubcomponentBuilder();
                    }
                };
        this.eHealthFragmentFactory =
                new Provider<EHealthSubcomponent.Builder>() {
                    @Override
                    public EHealthSubcomponent.Builder get() {
                        return new EHealthSubcomponentBuilder();
                    }
                };
        this.personalDataFragmentFactory =
                new Provider<PersonalDataSubcomponent.Builder>() {
                    @Override
                    public PersonalDataSubcomponent.Builder get() {
                        return new PersonalDataSubcomponentBuilder();
                    }
                };
        // The builder class is spelled LopdSubcomponentBuilder, while the interface it implements
        // is LOPDSubcomponent.Builder; only the interface type is visible to the injector map.
        this.lopdFragmentFactory =
                new Provider<LOPDSubcomponent.Builder>() {
                    @Override
                    public LOPDSubcomponent.Builder get() {
                        return new LopdSubcomponentBuilder();
                    }
                };
        this.familiarGroupFragmentFactory =
                new Provider<FamiliarGroupSubcomponent.Builder>() {
                    @Override
                    public FamiliarGroupSubcomponent.Builder get() {
                        return new FamiliarGroupSubcomponentBuilder();
                    }
                };
        // ConfirmDialog gets a provider of its own here, exactly like the fragments, and is later
        // keyed by ConfirmDialog.class.
        this.confirmDialogFactory =
                new Provider<ConfirmDialogSubcomponent.Builder>() {
                    @Override
                    public ConfirmDialogSubcomponent.Builder get() {
                        return new ConfirmDialogSubcomponentBuilder();
                    }
                };
        this.changePasswordFragmentFactory =
                new Provider<ChangePasswordSubcomponent.Builder>() {
                    @Override
                    public ChangePasswordSubcomponent.Builder get() {
                        return new ChangePasswordSubcomponentBuilder();
                    }
                };
        this.doctorAppointmentsFragmentFactory =
                new Provider<DoctorAppointmentsSubcomponent.Builder>() {
                    @Override
                    public DoctorAppointmentsSubcomponent.Builder get() {
                        return new DoctorAppointmentsSubcomponentBuilder();
                    }
                };
        this.contactFragmentFactory =
                new Provider<ContactSubcomponent.Builder>() {
                    @Override
                    public ContactSubcomponent.Builder get() {
                        return new ContactSubcomponentBuilder();
                    }
                };
        this.resultsFinderFragmentFactory =
                new Provider<ResultsFinderSubcomponent.Builder>() {
                    @Override
                    public ResultsFinderSubcomponent.Builder get() {
                        return new ResultsFinderSubcomponentBuilder();
                    }
                };

        // The NetworkModule enters the graph only here. The five repository factories below all
        // take this provider, never the module itself.
        this.serviceApiProvider = ServiceApiFactory.create(networkModule);
        // PatientRepository is the most widely used repository: the Splash, Login, SignUp and
        // MyData view models all take this provider.
        this.patientRepositoryProvider =
                PatientRepositoryFactory.create(serviceApiProvider);
        // The Splash and Login view models are each built from the patient repository provider
        // alone, so they only need the assignment just above.
        this.splashViewModelProvider =
                SplashViewModelFactory.create(patientRepositoryProvider);
        this.logInViewModelProvider =
                LoginViewModel_Factory.create(patientRepositoryProvider);
        // SocietyRepository feeds two view models: sign-up, right below, and MyData further down.
        this.societyRepositoryProvider =
                SocietyRepositoryFactory.create(serviceApiProvider);
        // Sign-up needs both the PatientRepository and the SocietyRepository fields, so
        // societyRepositoryProvider has to be assigned just above.
        this.signUpViewModelProvider =
                SignupViewModel_Factory.create(patientRepositoryProvider, societyRepositoryProvider);
        // The specialty and appointment repositories are consumed only together, by
        // AppointmentsViewModel, so both must be assigned before that view model.
        this.specialtyRepositoryProvider =
                SpecialtyRepositoryFactory.create(serviceApiProvider);
        this.appointmentRepositoryProvider =
                AppointmentRepositoryFactory.create(serviceApiProvider);
        // This provider is built from two providers and so depends on both preceding assignments.
        // It is the only view model that touches specialty or appointment data.
        this.appointmentsViewModelProvider =
                AppointmentsViewModelFactory.create(specialtyRepositoryProvider,
                        appointmentRepositoryProvider);
        // The last repository. It needs only serviceApiProvider, which is already set.
        this.documentRepositoryProvider =
                DocumentRepositoryFactory.create(serviceApiProvider);
        // The same DocumentRepository field also feeds ResultsFinderViewModel below.
        this.documentViewModelProvider =
                DocumentViewModelFactory.create(documentRepositoryProvider);
        // MyDataViewModel takes the same pair of providers as SignUpViewModel, patient first and
        // then society.
        this.myDataViewModelProvider =
                MyDataViewModelFactory.create(patientRepositoryProvider, societyRepositoryProvider);
        // This is the seventh and last view-model provider, and it must exist before the map below
        // is filled.
        this.resultsFinderViewModelProvider =
                ResultsFinderViewModelFactory.create(documentRepositoryProvider);
        // The capacity 7 equals the seven put(...) calls that follow. Adding a view model means
        // adding a put(...) line here and raising this number with it.
        MapProviderFactory.Builder viewModelMapBuilder = MapProviderFactory.builder(7);
        // The keys are ViewModel classes. Looking up a class outside these seven in the resulting
        // map gives null, as with any Map.
        viewModelMapBuilder.put(SplashViewModel.class, splashViewModelProvider);
        viewModelMapBuilder.put(LoginViewModel.class, logInViewModelProvider);
        viewModelMapBuilder.put(SignUpViewModel.class, signUpViewModelProvider);
        viewModelMapBuilder.put(AppointmentsViewModel.class, appointmentsViewModelProvider);
        viewModelMapBuilder.put(DocumentViewModel.class, documentViewModelProvider);
        viewModelMapBuilder.put(MyDataViewModel.class, myDataViewModelProvider);
        viewModelMapBuilder.put(ResultsFinderViewModel.class, resultsFinderViewModelProvider);
        // build() yields a Provider of the map rather than the map itself. Its get() gives back
        // the seven providers registered above.
        this.viewModelMapProvider = viewModelMapBuilder.build();
        // No get() happens during initialize(), so the MapViewModelFactory is first built at the
        // first activity or fragment injection. DoubleCheck synchronizes that first call, so two
        // concurrent first injections still end up with one factory.
        this.viewModelFactoryProvider =
                DoubleCheck.provider(
                        ViewModelFactoryProvider
                                .create(viewModelMapProvider)
                );
    }

    @Override
    public void inject(App app) {
        // Injecting the App takes a single step. The App receives a dispatching injector built
        // from the full 27-entry map and nothing else.
        injectApp(app);
    }

    private App injectApp(App instance) {
        // Unlike the activities and fragments below, the App is given no view-model factory;
        // AppInjector.injectActivityInjector receives only the dispatching injector.
        AppInjector.injectActivityInjector(instance, dispatchingAndroidInjector());
        return instance;
    }

    // This map is keyed by activity, fragment and dialog classes, not by
    // ViewModel classes. Each value is one of the subcomponent builder fields set in initialize().
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getInjectorFactoryMap() {
        // The capacity 27 equals the 27 put(...) calls below. Keep the two in step when adding or
        // removing a screen.
        MapBuilder injectorMapBuilder = MapBuilder.newMapBuilder(27);
        // The first three keys are the activity classes; their impls use the activity-side
        // injection calls.
        injectorMapBuilder.put(SplashActivity.class, splashActivityFactory);
        injectorMapBuilder.put(MainActivity.class, mainActivityFactory);
        injectorMapBuilder.put(InitSessionActivity.class, initSessionActivityFactory);
        // The remaining 24 keys are served by impls that pass the object to
        // DaggerFragment_MembersInjector, so each of those classes must be accepted by that call.
        injectorMapBuilder.put(LogInFragment.class, logInFragmentFactory);
        injectorMapBuilder.put(SignUpFragment.class, signUpFragmentFactory);
        injectorMapBuilder.put(HomeFragment.class, homeFragmentFactory);
        injectorMapBuilder.put(MyDataFragment.class, myDataFragmentFactory);
        injectorMapBuilder.put(MyAppointmentsFragment.class, myAppointmentsFragmentFactory);
        // This key matches only objects whose runtime class is BaseAppointmentFragment itself. The
        // four appointment fragments that follow are matched by their own keys.
        injectorMapBuilder.put(BaseAppointmentFragment.class, appointmentsFragmentFactory);
        injectorMapBuilder.put(OnlineAppointmentFragment.class, onlineAppointmentFragmentFactory);
        injectorMapBuilder.put(OnSiteAppointmentFragment.class, onSiteAppointmentFragmentFactory);
        injectorMapBuilder.put(ScheduledAppointmentsFragment.class, scheduledAppointmentsFragmentFactory);
        injectorMapBuilder.put(HistoricAppointmentsFragment.class, historicAppointmentsFragmentFactory);
        injectorMapBuilder.put(ClinicalReportsFragment.class, clinicalReportsFragmentFactory);
        // NewDoctorAppointmentFragment is served by the FeatureSubcomponent builder held in
        // newDoctorAppointmentFragmentFactory.
        injectorMapBuilder.put(NewDoctorAppointmentFragment.class, newDoctorAppointmentFragmentFactory);
        injectorMapBuilder.put(VirtusCardFragment.class, virtusCardFragmentFactory);
        injectorMapBuilder.put(InfoFragment.class, infoFragmentFactory);
        injectorMapBuilder.put(WalletFragment.class, walletFragmentFactory);
        injectorMapBuilder.put(EHealthFragment.class, eHealthFragmentFactory);
        injectorMapBuilder.put(PersonalDataFragment.class, personalDataFragmentFactory);
        injectorMapBuilder.put(LOPDFragment.class, lopdFragmentFactory);
        injectorMapBuilder.put(FamiliarGroupFragment.class, familiarGroupFragmentFactory);
        injectorMapBuilder.put(ConfirmDialog.class, confirmDialogFactory);
        injectorMapBuilder.put(ChangePasswordFragment.class, changePasswordFragmentFactory);
        injectorMapBuilder.put(DoctorAppointmentsFragment.class, doctorAppointmentsFragmentFactory);
        injectorMapBuilder.put(ContactFragment.class, contactFragmentFactory);
        injectorMapBuilder.put(ResultsFinderFragment.class, resultsFinderFragmentFactory);
        // The key and value objects are the same on every call; only the map around them is new.
        // For example, looking up HomeFragment.class gives homeFragmentFactory.
        return injectorMapBuilder.build();
    }

    // Collects the two required inputs. Each setter passes its argument to Preconditions.checkNotNull before
    // storing it, and build() checks that both fields were set.
    private static final class Builder implements AppComponent.Builder {
        /**
         * Stays null until setNetworkModule or networkModule(...) runs, and build() refuses to
         * continue while it is null.
         */
        private NetworkModule networkModule;
        /**
         * Set through setApp or app(...), and checked in build() before the network module is.
         */
        private App app;

        /**
         * Checks app before networkModule. A missing value stops construction before any wiring takes
         * place.
         */
        @Override
        public AppComponent build() {
            // checkBuilderRequirement throws IllegalStateException naming the missing class. For
            // example, it names App when app(...) was never called, even if networkModule(...)
            // was.
            Preconditions.checkBuilderRequirement(this.app, App.class);
            Preconditions.checkBuilderRequirement(this.networkModule, NetworkModule.class);
            // The Builder keeps its fields after build(), so calling build() twice yields two
            // independent components over the same App and NetworkModule.
            return new DaggerAppComponent(
                    networkModule, app);
        }

        @Override
        public AppComponent.Builder app(App application) {
            // Routing through setApp keeps the null check in one place for both the interface
            // method and the concrete setter.
            setApp(application);
            return this;
        }

        /**
         * Interface-facing setter that delegates to setNetworkModule, so the same argument check
         * applies.
         */
        @Override
        public AppComponent.Builder networkModule(NetworkModule networkModule) {
            setNetworkModule(networkModule);
            return this;
        }

        /**
         * The concrete setters return Builder, while the interface methods return
         * AppComponent.Builder; both chains end at the same build().
         */
        public Builder setNetworkModule(NetworkModule networkModule) {
            // A null argument throws NullPointerException here, before the field is written, so an
            // earlier valid module stays in place.
            Preconditions.checkNotNull(networkModule);
            this.networkModule = networkModule;
            return this;
        }

        public Builder setApp(App application) {
            // A later call replaces an earlier App, and only the last non-null value reaches
            // build().
            Preconditions.checkNotNull(application);
            this.app = application;
            return this;
        }
    }

    // Pattern shared by every builder/impl pair below. create() passes the instance to Preconditions.checkNotNull
    // and then builds an impl. The impl constructor keeps nothing from the instance; the instance
    // is only used later in inject().
    private final class SplashSubcomponentBuilder implements SplashSubcomponent.Builder {
        /**
         * Reached when the dispatching injector looks up SplashActivity.class. It calls
         * splashActivityFactory.get(), passes the activity to create(...) and then calls
         * inject(...) on the returned impl.
         */
        @Override
        public SplashSubcomponent create(SplashActivity instance) {
            // A null activity fails here with NullPointerException before any impl is created.
            Preconditions.checkNotNull(instance);
            return new SplashSubcomponentImpl(instance);
        }
    }

    private final class SplashSubcomponentImpl implements SplashSubcomponent {
        private SplashSubcomponentImpl(SplashActivity instance) {

        }

        /**
         * Activities get the injector through DaggerAppCompatActivity_MembersInjector.injectAndroidInjector, and the view-model factory through
         * BaseActivityInjector. Fragments below use DaggerFragment_MembersInjector.injectAndroidInjector and BaseFragmentInjector instead.
         */
        private SplashActivity injectSplashActivity(SplashActivity instance) {
            // Each injection builds a new DispatchingAndroidInjector with a freshly filled
            // 27-entry map. The component keeps no reference to it, only the activity does.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // viewModelFactoryProvider.get() returns the DoubleCheck-cached factory, so the splash
            // screen gets the same MapViewModelFactory instance as every other screen of this
            // component.
            BaseActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(SplashActivity activity) {
            // The helper returns the activity only so that it can be chained; inject(...) discards
            // that return value.
            injectSplashActivity(activity);
        }
    }

    // Activity pair for MainActivity. The key is MainActivity.class, so only objects of exactly
    // that class are routed here.
    private final class MainSubcomponentBuilder
            implements MainActivitySubcomponent.Builder {
        @Override
        public MainActivitySubcomponent create(MainActivity instance) {
            Preconditions.checkNotNull(instance);
            return new MainSubcomponentImpl(instance);
        }
    }

    private final class MainSubcomponentImpl implements MainActivitySubcomponent {
        private MainSubcomponentImpl(MainActivity instance) {

        }

        private MainActivity injectMainActivity(MainActivity instance) {
            // MainActivity is handed the same kind of top-level dispatching injector as the App.
            // Anything injected through the activity's injector therefore resolves against the
            // same 27 keys, not a nested map.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            BaseActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(MainActivity activity) {
            injectMainActivity(activity);
        }
    }

    // Third and last activity pair. Like the other two, its impl sets the view-model factory
    // through BaseActivityInjector.
    private final class InitSessionSubcomponentBuilder
            implements InitSessionSubcomponent.Builder {
        @Override
        public InitSessionSubcomponent create(InitSessionActivity instance) {
            Preconditions.checkNotNull(instance);
            return new InitSessionSubcomponentImpl(instance);
        }
    }

    private final class InitSessionSubcomponentImpl implements InitSessionSubcomponent {
        private InitSessionSubcomponentImpl(InitSessionActivity instance) {

        }

        private InitSessionActivity injectInitSessionActivity(InitSessionActivity instance) {
            // Same two injection steps and the same shared factory as the splash and main
            // activities.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            BaseActivityInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(InitSessionActivity activity) {
            injectInitSessionActivity(activity);
        }
    }

    // First of the fragment pairs. From here on, the impls use the fragment-side injection calls
    // described in the splash impl's note.
    private final class LogInSubcomponentBuilder
            implements LogInSubcomponent.Builder {
        @Override
        public LogInSubcomponent create(LogInFragment instance) {
            Preconditions.checkNotNull(instance);
            return new LogInSubcomponentImpl(instance);
        }
    }

    private final class LogInSubcomponentImpl implements LogInSubcomponent {
        private LogInSubcomponentImpl(LogInFragment instance) {

        }

        private LogInFragment injectLogInFragment(LogInFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The factory handed over here is backed by a map that includes LoginViewModel.class,
            // whose provider was built from the patient repository provider.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(LogInFragment fragment) {
            injectLogInFragment(fragment);
        }
    }

    // Reached for SignUpFragment.class. The map behind the factory it receives has a
    // SignUpViewModel entry fed by both the patient and society repository providers.
    private final class SignUpSubcomponentBuilder implements SignUpSubcomponent.Builder {
        @Override
        public SignUpSubcomponent create(SignUpFragment instance) {
            Preconditions.checkNotNull(instance);
            return new SignUpSubcomponentImpl(instance);
        }
    }

    private final class SignUpSubcomponentImpl implements SignUpSubcomponent {
        private SignUpSubcomponentImpl(SignUpFragment instance) {

        }

        private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // Same cached factory object as the login fragment gets, because both read the one
            // DoubleCheck field.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(SignUpFragment fragment) {
            injectSignUpFragment(fragment);
        }
    }

    // HomeFragment receives no screen-specific dependencies. As with every impl here, only the
    // dispatching injector and the shared factory are set.
    private final class HomeSubcomponentBuilder
            implements HomeSubcomponent.Builder {
        @Override
        public HomeSubcomponent create(HomeFragment instance) {
            Preconditions.checkNotNull(instance);
            return new HomeSubcomponentImpl(instance);
        }
    }

    private final class HomeSubcomponentImpl implements HomeSubcomponent {
        private HomeSubcomponentImpl(HomeFragment instance) {

        }

        private HomeFragment injectHomeFragment(HomeFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // If viewModelFactoryProvider were read before initialize() finished this would fail,
            // but impls can only be reached after the constructor has returned.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(HomeFragment fragment) {
            injectHomeFragment(fragment);
        }
    }

    // MyDataFragment's pair. The map behind its factory includes a MyDataViewModel entry built
    // from the patient and society repository providers.
    private final class MyDataSubcomponentBuilder
            implements MyDataSubcomponent.Builder {
        @Override
        public MyDataSubcomponent create(MyDataFragment instance) {
            Preconditions.checkNotNull(instance);
            return new MyDataSubcomponentImpl(instance);
        }
    }

    private final class MyDataSubcomponentImpl implements MyDataSubcomponent {
        private MyDataSubcomponentImpl(MyDataFragment instance) {

        }

        private MyDataFragment injectMyDataFragment(MyDataFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(MyDataFragment fragment) {
            injectMyDataFragment(fragment);
        }
    }

    // The builder for MyAppointmentsFragment.class; create(...) null-checks the fragment and
    // builds an impl that keeps no state.
    private final class MyAppointmentsSubcomponentBuilder
            implements MyAppointmentsSubcomponent.Builder {
        @Override
        public MyAppointmentsSubcomponent create(
                MyAppointmentsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new MyAppointmentsSubcomponentImpl(instance);
        }
    }

    private final class MyAppointmentsSubcomponentImpl implements MyAppointmentsSubcomponent {
        private MyAppointmentsSubcomponentImpl(MyAppointmentsFragment instance) {

        }

        private MyAppointmentsFragment injectMyAppointmentsFragment(
                MyAppointmentsFragment instance) {
            // Each injection allocates a builder, an impl, a map and a dispatching injector. None
            // of them outlives this call apart from what the fragment stores.
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(MyAppointmentsFragment fragment) {
            injectMyAppointmentsFragment(fragment);
        }
    }

    // The interface is named AppointmentsSubcomponent, but the instance type, and so the map key,
    // is BaseAppointmentFragment.
    private final class AppointmentsSubcomponentBuilder
            implements AppointmentsSubcomponent.Builder {
        @Override
        public AppointmentsSubcomponent create(BaseAppointmentFragment instance) {
            Preconditions.checkNotNull(instance);
            return new AppointmentsSubcomponentImpl(instance);
        }
    }

    private final class AppointmentsSubcomponentImpl implements AppointmentsSubcomponent {
        private AppointmentsSubcomponentImpl(BaseAppointmentFragment instance) {

        }

        private BaseAppointmentFragment injectBaseAppointmentFragment(
                BaseAppointmentFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The factory handed over here is backed by a map that includes
            // AppointmentsViewModel.class, whose provider combines the specialty and appointment
            // repository providers.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(BaseAppointmentFragment fragment) {
            injectBaseAppointmentFragment(fragment);
        }
    }

    // Online appointment pair, keyed by OnlineAppointmentFragment.class separately from the base
    // appointment key.
    private final class OnlineAppointmentSubcomponentBuilder
            implements OnlineAppointmentSubcomponent.Builder {
        @Override
        public OnlineAppointmentSubcomponent create(
                OnlineAppointmentFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnlineAppointmentSubcomponentImpl(instance);
        }
    }

    private final class OnlineAppointmentSubcomponentImpl implements OnlineAppointmentSubcomponent {
        private OnlineAppointmentSubcomponentImpl(OnlineAppointmentFragment instance) {

        }

        private OnlineAppointmentFragment injectOnlineAppointmentFragment(
                OnlineAppointmentFragment instance) {
            // Follows the same two steps as the base appointment impl, but through its own
            // injector entry.
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(OnlineAppointmentFragment fragment) {
            injectOnlineAppointmentFragment(fragment);
        }
    }

    // On-site appointment pair. create(...) rejects a null fragment before the impl exists.
    private final class OnSiteAppointmentSubcomponentBuilder
            implements OnSiteAppointmentSubcomponent.Builder {
        @Override
        public OnSiteAppointmentSubcomponent create(
                OnSiteAppointmentFragment instance) {
            Preconditions.checkNotNull(instance);
            return new OnSiteAppointmentSubcomponentImpl(instance);
        }
    }

    private final class OnSiteAppointmentSubcomponentImpl implements OnSiteAppointmentSubcomponent {
        private OnSiteAppointmentSubcomponentImpl(OnSiteAppointmentFragment instance) {

        }

        private OnSiteAppointmentFragment injectOnSiteAppointmentFragment(
                OnSiteAppointmentFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // Same cached factory as every other fragment; nothing here differs between online and
            // on-site injection except the instance type.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(OnSiteAppointmentFragment fragment) {
            injectOnSiteAppointmentFragment(fragment);
        }
    }

    // Scheduled appointments pair, selected when the runtime class is exactly
    // ScheduledAppointmentsFragment.
    private final class ScheduledAppointmentsSubcomponentBuilder
            implements ScheduledAppointmentsSubcomponent.Builder {
        @Override
        public ScheduledAppointmentsSubcomponent create(
                ScheduledAppointmentsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ScheduledAppointmentsSubcomponentImpl(instance);
        }
    }

    private final class ScheduledAppointmentsSubcomponentImpl implements ScheduledAppointmentsSubcomponent {
        private ScheduledAppointmentsSubcomponentImpl(
                ScheduledAppointmentsFragment instance) {

        }

        private ScheduledAppointmentsFragment injectScheduledAppointmentsFragment(
                ScheduledAppointmentsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The view-model factory is set after the android injector, in the same order as in
            // every other impl of this class.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(ScheduledAppointmentsFragment fragment) {
            injectScheduledAppointmentsFragment(fragment);
        }
    }

    // Historic appointments pair; its builder is obtained from
    // historicAppointmentsFragmentFactory.
    private final class HistoricAppointmentsSubcomponentBuilder
            implements HistoricAppointmentsSubcomponent.Builder {
        @Override
        public HistoricAppointmentsSubcomponent create(
                HistoricAppointmentsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new HistoricAppointmentsSubcomponentImpl(instance);
        }
    }

    private final class HistoricAppointmentsSubcomponentImpl implements HistoricAppointmentsSubcomponent {
        private HistoricAppointmentsSubcomponentImpl(
                HistoricAppointmentsFragment instance) {

        }

        private HistoricAppointmentsFragment injectHistoricAppointmentsFragment(
                HistoricAppointmentsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // Receives the shared MapViewModelFactory; no view model is created by this call
            // itself.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(HistoricAppointmentsFragment fragment) {
            injectHistoricAppointmentsFragment(fragment);
        }
    }

    // Clinical reports pair, keyed by ClinicalReportsFragment.class.
    private final class ClinicalReportsSubcomponentBuilder
            implements ClinicalReportsSubcomponent.Builder {
        @Override
        public ClinicalReportsSubcomponent create(
                ClinicalReportsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ClinicalReportsSubcomponentImpl(instance);
        }
    }

    private final class ClinicalReportsSubcomponentImpl implements ClinicalReportsSubcomponent {
        private ClinicalReportsSubcomponentImpl(
                ClinicalReportsFragment instance) {

        }

        private ClinicalReportsFragment injectClinicalReportsFragment(
                ClinicalReportsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The map behind this factory includes DocumentViewModel.class and
            // ResultsFinderViewModel.class, both fed by the document repository provider.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(ClinicalReportsFragment fragment) {
            injectClinicalReportsFragment(fragment);
        }
    }

    // Builder for NewDoctorAppointmentFragment, returned by the
    // newDoctorAppointmentFragmentFactory field.
    private final class FeatureSubcomponentBuilder
            implements FeatureSubcomponent.Builder {
        @Override
        public FeatureSubcomponent create(NewDoctorAppointmentFragment instance) {
            Preconditions.checkNotNull(instance);
            return new FeatureSubcomponentImpl(instance);
        }
    }

    private final class FeatureSubcomponentImpl implements FeatureSubcomponent {
        private FeatureSubcomponentImpl(NewDoctorAppointmentFragment instance) {

        }

        private NewDoctorAppointmentFragment injectNewDoctorAppointmentFragment(
                NewDoctorAppointmentFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // Same shared factory; the map behind it has no view-model key named after this
            // fragment, only the seven listed in initialize().
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(NewDoctorAppointmentFragment fragment) {
            injectNewDoctorAppointmentFragment(fragment);
        }
    }

    // Card fragment pair, keyed by VirtusCardFragment.class.
    private final class VirtusCardSubcomponentBuilder
            implements VirtusCardSubcomponent.Builder {
        @Override
        public VirtusCardSubcomponent create(VirtusCardFragment instance) {
            Preconditions.checkNotNull(instance);
            return new VirtusCardSubcomponentImpl(instance);
        }
    }

    private final class VirtusCardSubcomponentImpl implements VirtusCardSubcomponent {
        private VirtusCardSubcomponentImpl(VirtusCardFragment instance) {

        }

        private VirtusCardFragment injectVirtusCardFragment(VirtusCardFragment instance) {
            // A new dispatching injector is built for this fragment too, identical in content to
            // the one given to the App.
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(VirtusCardFragment fragment) {
            injectVirtusCardFragment(fragment);
        }
    }

    // Info fragment pair; the impl constructor discards the fragment it is given.
    private final class InfoSubcomponentBuilder
            implements InfoSubcomponent.Builder {
        @Override
        public InfoSubcomponent create(InfoFragment instance) {
            Preconditions.checkNotNull(instance);
            return new InfoSubcomponentImpl(instance);
        }
    }

    private final class InfoSubcomponentImpl implements InfoSubcomponent {
        private InfoSubcomponentImpl(InfoFragment instance) {

        }

        private InfoFragment injectInfoFragment(InfoFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // Sets the same factory instance as every other screen, since the field is read
            // through DoubleCheck.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(InfoFragment fragment) {
            injectInfoFragment(fragment);
        }
    }

    // Wallet fragment pair, selected through walletFragmentFactory.
    private final class WalletSubcomponentBuilder
            implements WalletSubcomponent.Builder {
        @Override
        public WalletSubcomponent create(WalletFragment instance) {
            Preconditions.checkNotNull(instance);
            return new WalletSubcomponentImpl(instance);
        }
    }

    private final class WalletSubcomponentImpl implements WalletSubcomponent {
        private WalletSubcomponentImpl(WalletFragment instance) {

        }

        private WalletFragment injectWalletFragment(WalletFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // Only the two common injection steps run; the fragment gets no repository directly,
            // only the factory.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(WalletFragment fragment) {
            injectWalletFragment(fragment);
        }
    }

    // EHealth fragment pair. A null fragment passed to create(...) throws before any wiring.
    private final class EHealthSubcomponentBuilder implements EHealthSubcomponent.Builder {
        @Override
        public EHealthSubcomponent create(EHealthFragment instance) {
            Preconditions.checkNotNull(instance);
            return new EHealthSubcomponentImpl(instance);
        }
    }

    private final class EHealthSubcomponentImpl implements EHealthSubcomponent {
        private EHealthSubcomponentImpl(EHealthFragment instance) {

        }

        private EHealthFragment injectEHealthFragment(EHealthFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // As everywhere else, the view-model factory reaches this fragment only through
            // BaseFragmentInjector.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(EHealthFragment fragment) {
            injectEHealthFragment(fragment);
        }
    }

    // Personal data pair, keyed by PersonalDataFragment.class.
    private final class PersonalDataSubcomponentBuilder implements PersonalDataSubcomponent.Builder {
        @Override
        public PersonalDataSubcomponent create(PersonalDataFragment instance) {
            Preconditions.checkNotNull(instance);
            return new PersonalDataSubcomponentImpl(instance);
        }
    }

    private final class PersonalDataSubcomponentImpl implements PersonalDataSubcomponent {
        private PersonalDataSubcomponentImpl(PersonalDataFragment instance) {

        }

        private PersonalDataFragment injectPersonalDataFragment(PersonalDataFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The map behind this factory includes the MyData and SignUp entries, which use the
            // patient and society repository providers.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(PersonalDataFragment fragment) {
            injectPersonalDataFragment(fragment);
        }
    }

    // Builder for LOPDFragment.class. The class name casing differs from the interface's, but the
    // map only sees the interface type.
    private final class LopdSubcomponentBuilder
            implements LOPDSubcomponent.Builder {
        @Override
        public LOPDSubcomponent create(LOPDFragment instance) {
            Preconditions.checkNotNull(instance);
            return new LopdSubcomponentImpl(instance);
        }
    }

    private final class LopdSubcomponentImpl implements LOPDSubcomponent {
        private LopdSubcomponentImpl(LOPDFragment instance) {

        }

        private LOPDFragment injectLOPDFragment(LOPDFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // Same two-step injection as the other fragments, with no extra member for this
            // screen.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(LOPDFragment fragment) {
            injectLOPDFragment(fragment);
        }
    }

    // Familiar group pair, selected through familiarGroupFragmentFactory.
    private final class FamiliarGroupSubcomponentBuilder
            implements FamiliarGroupSubcomponent.Builder {
        @Override
        public FamiliarGroupSubcomponent create(FamiliarGroupFragment instance) {
            Preconditions.checkNotNull(instance);
            return new FamiliarGroupSubcomponentImpl(instance);
        }
    }

    private final class FamiliarGroupSubcomponentImpl implements FamiliarGroupSubcomponent {
        private FamiliarGroupSubcomponentImpl(FamiliarGroupFragment instance) {

        }

        private FamiliarGroupFragment injectFamiliarGroupFragment(FamiliarGroupFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The shared factory comes from the cached provider, so it is the same instance the
            // personal data fragment receives.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(FamiliarGroupFragment fragment) {
            injectFamiliarGroupFragment(fragment);
        }
    }

    // The dialog's pair works exactly like a fragment pair: the builder is supplied by
    // confirmDialogFactory.
    private final class ConfirmDialogSubcomponentBuilder
            implements ConfirmDialogSubcomponent.Builder {
        @Override
        public ConfirmDialogSubcomponent create(ConfirmDialog instance) {
            Preconditions.checkNotNull(instance);
            return new ConfirmDialogSubcomponentImpl(instance);
        }
    }

    private final class ConfirmDialogSubcomponentImpl implements ConfirmDialogSubcomponent {
        private ConfirmDialogSubcomponentImpl(ConfirmDialog instance) {

        }

        /**
         * The dialog goes through the fragment injection calls, so ConfirmDialog must be accepted
         * by DaggerFragment_MembersInjector.injectAndroidInjector and BaseFragmentInjector.injectViewModelFactory.
         */
        private ConfirmDialog injectConfirmDialog(ConfirmDialog instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(ConfirmDialog dialog) {
            // The dialog is injected through the same helper pattern; the helper's return value is
            // dropped here as in every impl.
            injectConfirmDialog(dialog);
        }
    }

    // Change password pair, keyed by ChangePasswordFragment.class.
    private final class ChangePasswordSubcomponentBuilder
            implements ChangePasswordSubcomponent.Builder {
        @Override
        public ChangePasswordSubcomponent create(ChangePasswordFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ChangePasswordSubcomponentImpl(instance);
        }
    }

    private final class ChangePasswordSubcomponentImpl implements ChangePasswordSubcomponent {
        private ChangePasswordSubcomponentImpl(ChangePasswordFragment instance) {

        }

        private ChangePasswordFragment injectChangePasswordFragment(ChangePasswordFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // This fragment receives the same shared factory and dispatching injector as every
            // other fragment and nothing specific to changing a password.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(ChangePasswordFragment fragment) {
            injectChangePasswordFragment(fragment);
        }
    }

    // Doctor appointments pair, separate from both the base appointment key and the new doctor
    // appointment key.
    private final class DoctorAppointmentsSubcomponentBuilder
            implements DoctorAppointmentsSubcomponent.Builder {
        @Override
        public DoctorAppointmentsSubcomponent create(DoctorAppointmentsFragment instance) {
            Preconditions.checkNotNull(instance);
            return new DoctorAppointmentsSubcomponentImpl(instance);
        }
    }

    private final class DoctorAppointmentsSubcomponentImpl implements DoctorAppointmentsSubcomponent {
        private DoctorAppointmentsSubcomponentImpl(DoctorAppointmentsFragment instance) {

        }

        private DoctorAppointmentsFragment injectDoctorAppointmentsFragment(DoctorAppointmentsFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The map behind this factory has an AppointmentsViewModel entry, built from the
            // specialty and appointment repository providers.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(DoctorAppointmentsFragment fragment) {
            injectDoctorAppointmentsFragment(fragment);
        }
    }

    // Contact fragment pair, selected through contactFragmentFactory.
    private final class ContactSubcomponentBuilder
            implements ContactSubcomponent.Builder {
        @Override
        public ContactSubcomponent create(ContactFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ContactSubcomponentImpl(instance);
        }
    }

    private final class ContactSubcomponentImpl implements ContactSubcomponent {
        private ContactSubcomponentImpl(ContactFragment instance) {

        }

        private ContactFragment injectContactFragment(ContactFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // Same shared MapViewModelFactory as every screen, obtained again through
            // DoubleCheck.get().
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(ContactFragment fragment) {
            injectContactFragment(fragment);
        }
    }

    // Last pair, matching the last key put into the injector map, ResultsFinderFragment.class.
    private final class ResultsFinderSubcomponentBuilder
            implements ResultsFinderSubcomponent.Builder {
        @Override
        public ResultsFinderSubcomponent create(ResultsFinderFragment instance) {
            Preconditions.checkNotNull(instance);
            return new ResultsFinderSubcomponentImpl(instance);
        }
    }

    private final class ResultsFinderSubcomponentImpl implements ResultsFinderSubcomponent {
        private ResultsFinderSubcomponentImpl(ResultsFinderFragment instance) {

        }

        private ResultsFinderFragment injectResultsFinderFragment(ResultsFinderFragment instance) {
            DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
            // The map behind this factory includes ResultsFinderViewModel.class, whose provider
            // was built from the document repository provider alone.
            BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        @Override
        public void inject(ResultsFinderFragment fragment) {
            injectResultsFinderFragment(fragment);
        }
    }
}
