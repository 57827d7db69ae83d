/*
 * fastjson mapping for a book's VIP status: the four integer flags that BookVipFlags also carries,
 * a nested "svip" object parsed as BookVipFlags, and "vipExpiretime" as a long.
 */
package app.promo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VipBookStatus implements Serializable {
    @JSONField(name = "isVipBook")
    public int vipBook;
    @JSONField(name = "isVipUser")
    public int vipUser;
    @JSONField(name = "isComicBook")
    public int comicBook;
    @JSONField(name = "vBuy")
    public int buyState;
    @JSONField(name = "svip")
    public BookVipFlags svip;
    @JSONField(name = "vipExpiretime")
    public long vipExpireTime;
}
