package lom.car.tracker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import WebService.DataControler;

public class LoginTest extends AppTest {

	@Test
	public void signsInWithUserNameAndPassword() throws Exception {
		backend.login.addAccount("anna", "secret", "anna@example.com");
		signIn("anna", "secret");
		assertEquals("anna", DataControler.User_Name);
	}
}
