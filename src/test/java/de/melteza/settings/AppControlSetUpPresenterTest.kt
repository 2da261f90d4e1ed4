package de.melteza.settings

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import de.melteza.AppControlPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.protection.FakeAndroidKeyStore
import de.melteza.settings.interactor.AppControlSetupInteractor
import de.melteza.settings.view.AppControlSetUpPresenter
import de.melteza.settings.view.AppControlSetupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The setup's rules: both PIN entries must match, and the form needs every field and a valid e-mail. */
@RunWith(RobolectricTestRunner::class)
class AppControlSetUpPresenterTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * View callbacks in call order; the assertions compare whole lists, so any extra callback
     * fails them.
     */
    private val calls = mutableListOf<String>()
    private val view = object : AppControlSetupView {
        override fun pinNotMatching() { calls += "pinNotMatching" }
        override fun pinMatching(password: String) { calls += "pinMatching:$password" }
        override fun onEmailValid() { calls += "emailValid" }
        override fun onEmailInvalid() { calls += "emailInvalid" }
        override fun onFormValid() { calls += "formValid" }
        override fun onFormInvalid() { calls += "formInvalid" }
        override fun showBiometricsDialog() { calls += "biometrics" }
    }
    private lateinit var presenter: AppControlSetUpPresenter
    private lateinit var securePreferences: SecurePreferences

    @Before
    fun setUp() {
        // Must run before SecurePreferences.getInstance, whose encrypted storage needs an
        // AndroidKeyStore provider.
        FakeAndroidKeyStore.install()
        securePreferences = SecurePreferences.getInstance(context)
        presenter = AppControlSetUpPresenter(view, AppControlSetupInteractor(AppControlPreferences(context), securePreferences))
    }

    @Test
    fun pinEnteredTwiceMustMatchAndIsSavedWithTheSetup() {
        // Same digits in a different order still do not match, so order matters.
        presenter.comparePINs("1234", "1243")
        presenter.comparePINs("123456", "123456")
        assertEquals(listOf("pinNotMatching", "pinMatching:123456"), calls)

        presenter.saveLockScreenPIN("123456")
        // Worked example: "My Dog\n" is stored as "mydog", lowercased with the space and line
        // break removed.
        presenter.saveLockScreenSecurityAnswer("My Dog\n")
        presenter.saveRecoveryEmail("owner@example.com")
        // Afterwards setup counts as completed and the first start as over, as asserted below.
        presenter.setFirstAppControlStart(false, true)
        assertEquals("123456", securePreferences.getAppLockScreenPin())
        assertEquals("mydog", securePreferences.getAppLockSecurityAnswer())
        assertEquals("owner@example.com", presenter.getRecoveryEmail())
        assertTrue(AppControlPreferences(context).isSetupCompleted())
        assertFalse(AppControlPreferences(context).isFirstAppControlStart())
    }

    @Test
    fun formIsValidOnlyWithAllFieldsMatchingPinsAndAValidEmail() {
        // The first argument, the first PIN and the question stay fixed; only the second PIN,
        // e-mail, answer and biometrics flag vary.
        fun form(pin2: String?, email: String?, answer: String? = "answer", biometricsDialog: Boolean = false) {
            presenter.onFormValueChange(true, "1234", pin2, "question", answer, email, biometricsDialog)
        }
        form("1234", "owner@example.com")
        form("4321", "owner@example.com")
        form("1234", "not-an-address")
        form("1234", "owner@example.com", answer = "")
        // The biometrics flag alone makes an otherwise valid form invalid, and the view is not
        // asked to show the dialog.
        form("1234", "owner@example.com", biometricsDialog = true)
        assertEquals(listOf("formValid", "formInvalid", "formInvalid", "formInvalid", "formInvalid"), calls)
    }
}
