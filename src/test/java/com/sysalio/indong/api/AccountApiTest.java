/*
 * Calls the account and region request methods directly, the way screens call them, and checks the
 * codes returned: 100 on success and 101 on refusal, as the assertions show. The call helper turns
 * each method's pair of callbacks into one blocking result.
 */
package com.sysalio.indong.api;

import static org.junit.Assert.assertEquals;
import com.sysalio.indong.model.RegionInfo;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.WithBackend;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;

/** Account calls as the screens make them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest extends WithBackend {
    /**
     * Matches the account methods, whose last two parameters are the success and failure
     * callbacks.
     */
    interface Request {
        Call<String> send(BiConsumer<Call<String>, HHSoftBaseResponse> ok, BiConsumer<Call<String>, Throwable> fail);
    }

    /** Sends the request and idles the main looper until its answer has arrived. */
    private HHSoftBaseResponse call(Request request) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Both callbacks write the same reference. A failure stores its Throwable, which the check
        // below turns into a test failure that shows the error.
        request.send((c, r) -> answer.set(r), (c, t) -> answer.set(t));
        await(() -> answer.get() != null);
        if (!(answer.get() instanceof HHSoftBaseResponse)) {
            throw new AssertionError("no answer: " + answer.get());
        }
        return (HHSoftBaseResponse) answer.get();
    }

    @Test
    public void registerThenLoginAndWrongPasswordRefused() throws Exception {
        String tel = "13900000005";
        assertEquals(100, call((ok, fail) -> UserApi.sendVerifyCode(tel, "1", ok, fail)).code);
        String code = server.verifyCode(tel);
        // Appending "0" makes the code wrong, so registration is refused with 101; the real code
        // then succeeds.
        assertEquals(101, call((ok, fail) -> UserApi.register(tel, "pw1234", "0", "1", "", code + "0", "", ok, fail)).code);
        assertEquals(100, call((ok, fail) -> UserApi.register(tel, "pw1234", "0", "1", "", code, "", ok, fail)).code);

        HHSoftBaseResponse login = call((ok, fail) -> UserApi.login(tel, "pw1234", "1", "", ok, fail));
        assertEquals(100, login.code);
        // A successful login carries a UserInfo object whose login name is the phone number used.
        assertEquals(tel, ((UserInfo) login.object).getLoginName());

        HHSoftBaseResponse wrong = call((ok, fail) -> UserApi.login(tel, "pw9999", "1", "", ok, fail));
        assertEquals(101, wrong.code);
        assertEquals("Wrong password", wrong.msg);
    }

    @Test
    public void regionWithoutChildrenIsAnEmptyList() throws Exception {
        HHSoftBaseResponse cities = call((ok, fail) -> ApiRequests.getRegionList("1", "2", ok, fail));
        assertEquals(100, cities.code);
        assertEquals("Guangzhou", ((List<RegionInfo>) cities.object).get(0).getRegionName());

        // A region with no children returns 101, but still with an empty list rather than null.
        HHSoftBaseResponse none = call((ok, fail) -> ApiRequests.getRegionList("111", "4", ok, fail));
        assertEquals(101, none.code);
        assertEquals(0, ((List<?>) none.object).size());
    }
}
