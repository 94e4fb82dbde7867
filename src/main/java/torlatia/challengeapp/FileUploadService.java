/*
 * Retrofit interface that posts one file as the multipart part "myfile" to a chat endpoint, with
 * the reply string delivered to the Callback.
 */
package torlatia.challengeapp;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface FileUploadService {
    @Multipart
    @POST("/CMS/services/groupChatnew_retrofit.php")
    void upload(@Part("myfile") TypedFile file, Callback<String> callback);
}
