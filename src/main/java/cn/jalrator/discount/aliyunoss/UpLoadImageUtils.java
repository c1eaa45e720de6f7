/*
 * Uploads a list of local image files to the OSS bucket one at a time through the shared
 * OssMyUtils.oss client. Each upload's success callback starts the next upload, and the counter
 * number holds the index to use. After the last upload, the collected OssBean list of public URL
 * plus local path goes to the stored Ossinterface. uploadimg wraps the same run in an Observable
 * that emits one list, empty on failure, and then completes. OssMyUtils.init must have run first.
 */
package cn.jalrator.discount.aliyunoss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dralalia.xldutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class UpLoadImageUtils {
    private List<OssBean> mOssBeans;
    private List<OssBean> mRetOssBeans;
    /**
     * Index of the next bean to upload. It is never reset, so an instance serves a single run.
     */
    private int number = 0;
    private Ossinterface mOssinterface;

    public UpLoadImageUtils(List<OssBean> mOssBeans) {
        this.mOssBeans = mOssBeans;
        mRetOssBeans = new ArrayList<>();
    }

    public void init(Ossinterface ossinterface) {
        this.mOssinterface = ossinterface;
        // The list must not be empty, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        asyncPutOneImgFromLocalFile(mOssBeans.get(number));
    }

    public Observable<List<OssBean>> uploadimg() {
        return Observable.create(new Observable.OnSubscribe<List<OssBean>>() {
            @Override
            public void call(final Subscriber<? super List<OssBean>> subscriber) {
                init(new Ossinterface() {
                    @Override
                    public void onSuccess(List<OssBean> retList) {
                        subscriber.onStart();
                        subscriber.onNext(retList);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure() {
                        // Failure is emitted as an empty list rather than through onError, so
                        // subscribers must test for size zero.
                        List<OssBean> list = new ArrayList<>();
                        subscriber.onStart();
                        subscriber.onNext(list);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }


    public void asyncPutOneImgFromLocalFile(OssBean ossBean) {
        // number moves forward before the upload starts, so inside the callback it already points
        // at the following bean.
        number++;
        String onlyUrlKey = getOnlyUrlKey();
        // The result entry is recorded before the upload finishes. Its URL is the public URL head
        // plus the generated key.
        mRetOssBeans.add(new OssBean(OssMyUtils.imgurlhead + onlyUrlKey, ossBean.getPath()));
        PutObjectRequest put = new PutObjectRequest(OssMyUtils.myBucket, onlyUrlKey, ossBean.getPath());
        OssMyUtils.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                // Example with 3 beans: index 0 leaves number at 1, and 1 <= 2 uploads index 1.
                // Then 2 <= 2 uploads index 2, and finally 3 <= 2 is false, so the full 3-entry
                // list is delivered.
                if (number <= (mOssBeans.size()-1)) {
                    asyncPutOneImgFromLocalFile(mOssBeans.get(number));
                } else {
                    mOssinterface.onSuccess(mRetOssBeans);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                Log.d("--全部上传--", "onFailure");
                // One failure ends the run: later beans are not uploaded and onSuccess is not
                // called.
                mOssinterface.onFailure();
            }
        });
    }

    public String getOnlyUrlKey() {
        // The key is the UUID's 32 hex digits, then "--", then the current time in milliseconds,
        // so two keys made in the same millisecond still differ.
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replaceAll("-", "");
        String s = System.currentTimeMillis() + "";
        String ret = uuid + "--" + s;
        Utils.systemErr(ret);
        return ret;
    }
}
