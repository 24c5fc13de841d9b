/*
 * Drives the login screen's password login, registration and Facebook paths, and the quick
 * registration screen, against the test backend. Each path is checked first by its field errors
 * and toasts, then by the LoginId and Password preferences it saves and the screen it starts. With
 * DEST set to MyAcct the tests expect the main menu next. With no DEST and a filled cart they
 * expect the shipping details, as quick registration does.
 */
package com.mibetec.us2guntur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.Session;
import com.facebook.TokenCachingStrategy;
import com.mibetec.us2guntur.models.DataStore;
import com.mibetec.us2guntur.models.Product;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ScreenTestBase {

	private LoginActivity login(String dest) {
		return launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("DEST", dest));
	}

	/** Field errors, a wrong password, then a login that saves the credentials and goes back to the main menu. */
	@Test
	public void loginSavesCredentialsAndReturnsToMainMenu() throws Exception {
		String email = loggedInUser();
		// The account from loggedInUser still exists on the backend, but clearing the saved
		// credentials makes the screen start logged out.
		Utilities.savePref(app, "LoginId", "");
		Utilities.savePref(app, "Password", "");
		LoginActivity a = login("MyAcct");
		// Errors come one at a time: email first, then the password once the email is filled.
		click(a, R.id.btnSubmit);
		assertEquals("Please enter email", error(a, R.id.emailloginText));
		type(a, R.id.emailloginText, email);
		click(a, R.id.btnSubmit);
		assertEquals("Please enter password", error(a, R.id.passwordloginText));
		type(a, R.id.passwordloginText, "wrong1");
		click(a, R.id.btnSubmit);
		toast("Login failed");
		type(a, R.id.passwordloginText, "secret1");
		click(a, R.id.btnSubmit);
		toast("Login successful");
		assertEquals(email, Utilities.loadPref(app, "LoginId", ""));
		assertEquals("secret1", Utilities.loadPref(app, "Password", ""));
		assertEquals(MainMenuActivity.class.getName(), started());
	}

	/** Without DEST and with a filled cart, a login goes on to the shipping details. */
	@Test
	public void loginWithItemsInCartGoesToShipping() throws Exception {
		String email = loggedInUser();
		// A minimal product JSON is enough, since only a non-empty cart matters here.
		DataStore.getInstance().addCart(new Product(new JSONObject("{product_id:'101',product_price:'20',product_name:'Rose',product_description:'d',priority:0}")));
		LoginActivity a = launch(LoginActivity.class);
		type(a, R.id.emailloginText, email);
		type(a, R.id.passwordloginText, "secret1");
		click(a, R.id.btnSubmit);
		toast("Login successful");
		assertEquals(ShippingDetails_Activity.class.getName(), started());
	}

	/** Registration on the login screen: field errors, an existing email, then a new one. */
	@Test
	public void registrationSavesNewEmailAndRejectsExistingOne() throws Exception {
		LoginActivity a = login("MyAcct");
		click(a, R.id.registration_Txtvew);
		assertEquals(View.VISIBLE, a.findViewById(R.id.regi_cont_Linlyt).getVisibility());
		click(a, R.id.Regis_conti_btn);
		assertEquals("Please enter your Name", error(a, R.id.yourNameText));
		type(a, R.id.yourNameText, "New User");
		type(a, R.id.yourMailText, "not-a-mail");
		click(a, R.id.Regis_conti_btn);
		assertEquals("invalid mail Id", error(a, R.id.yourMailText));
		// This address is already registered on the backend, so registration is refused with a
		// toast.
		type(a, R.id.yourMailText, "guest@example.com");
		type(a, R.id.passwordText, "pass12");
		type(a, R.id.phoneNumberText, "9111111111");
		click(a, R.id.Regis_conti_btn);
		toast("Invalid Login Details");
		// nanoTime makes the address new on every run, so repeated runs against the same backend
		// don't collide.
		String email = "new" + System.nanoTime() + "@mail2.example.co.in";
		type(a, R.id.yourMailText, email);
		click(a, R.id.Regis_conti_btn);
		toast("Your email Id (" + email + ") is successfully saved");
		assertEquals(email, Utilities.loadPref(app, "LoginId", ""));
		assertEquals("pass12", Utilities.loadPref(app, "Password", ""));
		assertEquals(MainMenuActivity.class.getName(), started());
	}

	/** An active Facebook session with a cached token opens on resume and its callback logs the user in. */
	@Test
	public void facebookSessionOpenedLogsIn() throws Exception {
		Bundle token = new Bundle();
		TokenCachingStrategy.putToken(token, "local-token");
		// The token expires 3,600,000 ms, one hour, ahead, and the email permission is granted
		// with it.
		TokenCachingStrategy.putExpirationDate(token, new Date(System.currentTimeMillis() + 3600000));
		TokenCachingStrategy.putPermissions(token, List.of("email"));
		// load hands back the bundle, and save and clear do nothing, so the token is never written
		// anywhere.
		Session.setActiveSession(new Session.Builder(app).setTokenCachingStrategy(new TokenCachingStrategy() {
			public Bundle load() {
				return token;
			}

			public void save(Bundle b) {
			}

			public void clear() {
			}
		}).build());
		LoginActivity a = login("MyAcct");
		assertNotNull(a.findViewById(R.id.fb_signin));
		toast("Successfully logged");
		assertEquals(MainMenuActivity.class.getName(), started());
		// The active session is static, so it is cleared for the tests that follow.
		Session.setActiveSession(null);
	}

	/** Quick registration: an invalid mail or an empty password sends nothing; a registered email saves the login and goes on to shipping; an existing one stays. */
	@Test
	public void quickRegistrationSavesLoginAndGoesToShipping() throws Exception {
		QuickRegistrationActivity a = launch(QuickRegistrationActivity.class);
		type(a, R.id.yourNameText, "Quick User");
		type(a, R.id.yourMailText, "not-a-mail");
		type(a, R.id.passwordText, "pass12");
		click(a, R.id.Regis_conti_btn);
		assertEquals("invalid mail Id", error(a, R.id.yourMailText));
		String email = "quick" + System.nanoTime() + "@mail.example.org";
		type(a, R.id.yourMailText, email);
		// With a valid, unique mail, the empty password is flagged next, and LoginId stays empty.
		type(a, R.id.passwordText, "");
		click(a, R.id.Regis_conti_btn);
		assertEquals("Please enter password", error(a, R.id.passwordText));
		assertEquals("", Utilities.loadPref(app, "LoginId", ""));
		type(a, R.id.passwordText, "pass12");
		type(a, R.id.phoneNumberText, "9222222222");
		click(a, R.id.Regis_conti_btn);
		toast("Your email Id (" + email + ") is successfully saved");
		assertEquals(email, Utilities.loadPref(app, "LoginId", ""));
		assertEquals(ShippingDetails_Activity.class.getName(), started());
		// The successful registration started only one screen.
		assertNull(nextStarted());
		// The same email is now registered, so a second submit is refused and opens no screen.
		click(a, R.id.Regis_conti_btn);
		toast("Invalid Login Details");
		assertNull(nextStarted());
	}
}
