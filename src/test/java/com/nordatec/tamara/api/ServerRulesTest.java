/*
 * Exercises the server's rules for accounts, password reset, paging, agrees and notifications by
 * calling the app's Retrofit API interfaces directly, with no screen involved. setUp starts the
 * server through AppHost and builds the UserAPI that register and most tests use; the other APIs
 * are created inline from Retrofit.setup(). Each result is read from the status string inside the
 * response body, such as "200", "400" or "422". Tests chain their calls: the ids and auth codes
 * returned by register feed every later call.
 */
package com.nordatec.tamara.api;

import com.nordatec.tamara.AppHost;
import com.nordatec.tamara.api.data.SignInData;
import com.nordatec.tamara.api.response.AnswerResponse;
import com.nordatec.tamara.api.response.ArrayResponse;
import com.nordatec.tamara.api.response.TipsResponse;
import com.nordatec.tamara.service.Retrofit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in server's rules, through the app's own Retrofit interfaces.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

    private UserAPI users;

    @Before
    public void setUp() {
        AppHost.server();
        users = Retrofit.setup().create(UserAPI.class);
    }

    /**
     * Registers with fixed trailing arguments and asserts "200". It returns the first record of
     * the data array, which carries the new user's id and auth code. An empty data array would
     * throw at get(0).
     */
    private SignInData register(String name, String email, String password) throws IOException {
        ArrayResponse<SignInData> body = users.register(name, email, password, "f", "android app").execute().body();
        assertEquals("200", body.getStatus());
        return body.getData().get(0);
    }

    @Test
    public void accounts() throws IOException {
        SignInData rina = register("Rina Rules", "rina@rules.test", "secret1");

        ArrayResponse<SignInData> login = users.login("rina@rules.test", "secret1").execute().body();
        assertEquals("200", login.getStatus());
        assertEquals(rina.getUserId(), login.getData().get(0).getUserId());
        // A wrong password on a known email is refused with "400".
        assertEquals("400", users.login("rina@rules.test", "wrong1").execute().body().getStatus());

        // A duplicate email and a duplicate display name both give "422". Only the message tells
        // them apart: it names Display Name only for the name clash.
        ArrayResponse<SignInData> sameEmail = users.register("Other Name", "rina@rules.test", "secret1", "f", "android app").execute().body();
        assertEquals("422", sameEmail.getStatus());
        assertFalse(sameEmail.getMessage().contains("Display Name"));
        ArrayResponse<SignInData> sameName = users.register("Rina Rules", "other@rules.test", "secret1", "f", "android app").execute().body();
        assertEquals("422", sameName.getStatus());
        assertTrue(sameName.getMessage().contains("Display Name"));

        // users.data requires the user's own auth code; any other string gets "400".
        assertEquals("400", users.data(rina.getUserId(), "not-the-code").execute().body().getStatus());
        assertEquals("200", users.data(rina.getUserId(), rina.getUserAuthCode()).execute().body().getStatus());
    }

    @Test
    public void resetPassword() throws IOException {
        register("Reza Reset", "reza@rules.test", "oldpass");

        // A reset request for an unknown email gets "422". A known email gets "200", and the
        // issued code can then be read back with AppHost.resetCode.
        assertEquals("422", users.update_reset_code("nobody@rules.test").execute().body().getStatus());
        assertEquals("200", users.update_reset_code("reza@rules.test").execute().body().getStatus());
        String code = AppHost.resetCode("reza@rules.test");
        assertNotNull(code);

        // Appending a digit makes the code wrong, giving "400". The right code passes the check
        // and changes the password once; reusing it gets "400", so each code works a single time.
        assertEquals("400", users.check_reset_code("reza@rules.test", code + "9").execute().body().getStatus());
        assertEquals("200", users.check_reset_code("reza@rules.test", code).execute().body().getStatus());
        assertEquals("200", users.update_password("reza@rules.test", "newpass", code).execute().body().getStatus());
        assertEquals("400", users.update_password("reza@rules.test", "again1", code).execute().body().getStatus());

        // After the reset, only the new password logs in.
        assertEquals("200", users.login("reza@rules.test", "newpass").execute().body().getStatus());
        assertEquals("400", users.login("reza@rules.test", "oldpass").execute().body().getStatus());
    }

    @Test
    public void pagingCountsWhatRemains() throws IOException {
        TipsAPI tips = Retrofit.setup().create(TipsAPI.class);
        // Page 1 returns 10 items plus a remaining count, so total = size + remaining. For
        // example, 14 tips would give 10 items now and 4 remaining.
        TipsResponse first = tips.data(1, 0, "recent", 0).execute().body();
        int total = first.getData().size() + first.getRemaining();
        assertEquals(10, first.getData().size());

        // Page 2 must hold everything left (total minus 10) with remaining 0. This holds only
        // while total is at most 20.
        TipsResponse second = tips.data(2, 0, "recent", 0).execute().body();
        assertEquals(total - 10, second.getData().size());
        assertEquals(0, second.getRemaining());

        // A page past the end still answers "200", with an empty list rather than an error.
        TipsResponse past = tips.data(3, 0, "recent", 0).execute().body();
        assertEquals("200", past.getStatus());
        assertTrue(past.getData().isEmpty());
    }

    @Test
    public void agreeTwiceUndoesAndNotifiesOnce() throws IOException {
        SignInData asker = register("Asker Ann", "ann@rules.test", "secret1");
        SignInData fan = register("Fan Fred", "fred@rules.test", "secret1");
        PostAPI posts = Retrofit.setup().create(PostAPI.class);
        AnswerAPI answers = Retrofit.setup().create(AnswerAPI.class);
        AgreeAPI agree = Retrofit.setup().create(AgreeAPI.class);

        // The asker posts and answers their own question. The post id is the first item of the
        // asker's page-1 feed, and the answer id is the first answer of the first entry as the fan
        // reads it.
        assertEquals("200", posts.insert(asker.getUserId(), asker.getUserAuthCode(), "Which bike to buy?", "", 0).execute().body().getStatus());
        int postId = posts.data(1, 0, asker.getUserId()).execute().body().getData().get(0).getPostId();
        assertEquals("200", answers.insert(asker.getUserId(), asker.getUserAuthCode(), postId, asker.getUserId(), "A light one", 0).execute().body().getStatus());
        int answerId = answers.data(1, postId, fan.getUserId()).execute().body().getData().get(0).getAnswer().get(0).getAnswerId();

        // A bad auth code is refused with "400" and is not counted: after the next valid call the
        // count is exactly 1.
        assertEquals("400", agree.update(fan.getUserId(), "bad", answerId, asker.getUserId()).execute().body().getStatus());
        agree.update(fan.getUserId(), fan.getUserAuthCode(), answerId, asker.getUserId()).execute();
        AnswerResponse agreed = answers.data(1, postId, fan.getUserId()).execute().body();
        assertEquals(1, agreed.getData().get(0).getAnswer().get(0).getAnswerNumAgree());
        assertTrue(agreed.getData().get(0).getAnswer().get(0).getAnswerUserAgree());

        // Repeating the same agree call toggles it off, so the count returns to 0 and the fan's
        // flag is false.
        agree.update(fan.getUserId(), fan.getUserAuthCode(), answerId, asker.getUserId()).execute();
        AnswerResponse undone = answers.data(1, postId, fan.getUserId()).execute().body();
        assertEquals(0, undone.getData().get(0).getAnswer().get(0).getAnswerNumAgree());
        assertFalse(undone.getData().get(0).getAnswer().get(0).getAnswerUserAgree());

        NotificationAPI notifications = Retrofit.setup().create(NotificationAPI.class);
        // The agree was made and then undone, yet the asker holds one notification. Reading the
        // list marks it seen, so the badge then drops to 0.
        assertEquals(1, notifications.badge(asker.getUserId()).execute().body().getData());
        assertEquals("agree", notifications.list(asker.getUserId()).execute().body().getData().get(0).getPredicate());
        assertEquals(0, notifications.badge(asker.getUserId()).execute().body().getData());
    }
}
