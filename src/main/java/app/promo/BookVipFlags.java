/*
 * Plain fastjson mapping of the server's isVipUser, isVipBook, isComicBook and vBuy integers;
 * VipBookStatus nests one of these as svip.
 */
package app.promo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BookVipFlags implements Serializable {
    @JSONField(name = "isVipUser")
    public int vipUser;   //当前用户是不是VIP用户
    @JSONField(name = "isVipBook")
    public int vipBook;
    @JSONField(name = "isComicBook")
    public int comicBook; //是不是漫画书
    @JSONField(name = "vBuy")
    public int buyState;
}
