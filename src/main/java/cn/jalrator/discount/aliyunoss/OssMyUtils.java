/*
 * Builds the one OSS client that all uploads share, from the endpoint and access-key constants
 * through a plain-text credential provider. init must run, with any Context, before
 * UpLoadImageUtils reads oss, which stays null until then. A second call replaces the client.
 */
package cn.jalrator.discount.aliyunoss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.HttpProtocol;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

public class OssMyUtils {
    public static final String imgurlhead = "http://zkw.oss-cn-beijing.aliyuncs.com/";
    public static final String myBucket = "zkw";
    private static final String endpoint = "http://oss-cn-beijing.aliyuncs.com"; //这个是阿里云的外网链接
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID"; //这里用账号的AccessKeyId
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";//这里用账号的AccessKeySecret
    public static OSS oss;

    public static void init(Context mcontext) {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are in milliseconds: 15 * 1000 = 15000, which is 15 seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        // With one retry, a failed request is sent at most twice before the failure callback
        // fires.
        conf.setMaxErrorRetry(1); // 失败后最大重试次数
        // Uploads go over http like the imgurlhead links (this SDK version defaults to https).
        conf.setHttpProtocol(HttpProtocol.HTTP);
        OSSLog.enableLog();
        oss = new OSSClient(mcontext, endpoint, credentialProvider, conf);
    }
}
