/*
 * Declares one Retrofit call that downloads a file from a full URL, streaming the body instead of
 * buffering it in memory.
 */
package belrino.idream.stafftaskmanagment.Model;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Interface {
    @Streaming
    @GET
    Call<ResponseBody> downloadfile(@Url String fileurl);
}
