/*
 * Pairs an image's local file path with its uploaded URL. The path-only constructor leaves urlkey
 * null, and UpLoadImageUtils builds its results with the two-argument one.
 */
package cn.jalrator.discount.aliyunoss;

public class OssBean {
    private String urlkey;
    private String path;

    public OssBean(String path) {
        this.path = path;
    }

    public OssBean(String urlkey, String path) {
        this.urlkey = urlkey;
        this.path = path;
    }

    public String getUrlkey() {
        return urlkey;
    }

    public void setUrlkey(String urlkey) {
        this.urlkey = urlkey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
