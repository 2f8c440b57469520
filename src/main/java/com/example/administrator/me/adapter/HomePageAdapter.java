/*
 * Binds the home page's sectioned list, drawing header entries as one of several panel kinds
 * picked by a type number and ordinary entries as goods cards. BaseSectionQuickAdapter sends
 * header entries to convertHead and all other entries to convert. Every header row holds all ten
 * panels at once, so convertHead shows the panel that matches the type, hides the rest, and fills
 * it from getHeadData, whose runtime class must match that type. Menu taps go back to the owning
 * screen as Handler messages, while other taps are registered as child clicks for a listener set
 * from outside.
 */
package com.example.administrator.me.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.me.R;
import com.example.administrator.me.homepage_entity.BannerEntity;
import com.example.administrator.me.homepage_entity.GoodsEntity;
import com.example.administrator.me.homepage_entity.HomePageEntity;
import com.example.administrator.me.homepage_entity.MenuEntity;
import com.example.administrator.me.homepage_entity.NoticeEntity;
import com.example.administrator.me.homepage_entity.PictureEntity;
import com.example.administrator.me.homepage_entity.TitleEntity;
import com.example.administrator.me.utils.GlideImageLoader;
import com.example.administrator.me.utils.MyGridLayoutManager;
import com.example.administrator.me.utils.StringUtil;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends BaseSectionQuickAdapter<HomePageEntity, BaseViewHolder> {

    /**
     * Used for image loading and for building the inner menu grid.
     */
    private Context context;
    /**
     * Receives a message for each menu tap, so it must be non-null before a type-1 header is
     * tapped.
     */
    private Handler handler;
    /**
     * A single loader instance shared by every row this adapter binds.
     */
    private GlideImageLoader imageLoader = new GlideImageLoader();


    /**
     * These hold only the grid manager and adapter built most recently, because each bind of a
     * type-1 header replaces them.
     */
    private MyGridLayoutManager layoutManager;
    private FourItemAdapter adapter;

    /**
     * layoutResId is the goods-card row and sectionHeadResId is the header row; the header layout
     * must contain every panel id that convertHead looks up.
     */
    public HomePageAdapter(int layoutResId,int sectionHeadResId, List<HomePageEntity> data, Context context, Handler handler) {
        super(layoutResId,sectionHeadResId, data);

        this.context = context;
        this.handler = handler;

    }



    @Override
    protected void convertHead(BaseViewHolder helper, final HomePageEntity item) {

        // Rows are recycled, so a holder that last showed a banner can come back as a title. For
        // that reason every case sets all ten visibilities, and leaving one out would keep a stale
        // panel on screen.
        LinearLayout ll_type0 = helper.getView(R.id.ll_type0);
        LinearLayout ll_type1 = helper.getView(R.id.ll_type1);
        LinearLayout ll_type2 = helper.getView(R.id.ll_type2);
        RelativeLayout rl_type3 = helper.getView(R.id.rl_type3);
        LinearLayout ll_type4 = helper.getView(R.id.ll_type4);
        LinearLayout ll_type5 = helper.getView(R.id.ll_type5);
        LinearLayout ll_type6 = helper.getView(R.id.ll_type6);
        LinearLayout ll_type7 = helper.getView(R.id.ll_type7);
        LinearLayout ll_type8 = helper.getView(R.id.ll_type8);
        LinearLayout ll_edu_new = helper.getView(R.id.ll_edu_news);

        // Types 0 to 9 are handled. Any other value falls to default and keeps whatever
        // visibilities the recycled holder last had.
        int type = item.getType();
        switch (type) {
            case 0://轮播图
                ll_type0.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.GONE);
                ll_type2.setVisibility(View.GONE);
                rl_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.GONE);
                ll_type5.setVisibility(View.GONE);
                ll_type6.setVisibility(View.GONE);
                ll_type7.setVisibility(View.GONE);
                ll_type8.setVisibility(View.GONE);
                ll_edu_new.setVisibility(View.GONE);

                // The cast is unchecked, so a head object of the wrong kind only fails when an
                // element is read in the loop.
                List<BannerEntity> list = (List<BannerEntity>) item.getHeadData();
                List<String> res = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // A URL that contains "http" anywhere is used as it is. Any other URL is
                    // treated as relative, so "img/a.jpg" becomes StringUtil.URL_ + "img/a.jpg".
                    if (list.get(i).getImgurl().contains("http")) {
                        res.add(list.get(i).getImgurl());
                    } else {
                        res.add(StringUtil.URL_ + list.get(i).getImgurl());
                    }
                }
                Banner banner = helper.getView(R.id.banner_homepage);
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(res);
                banner.setBannerAnimation(Transformer.DepthPage);
                banner.isAutoPlay(true);
                // Autoplay turns pages every 5000 ms. start() comes last so that it picks up the
                // images and settings set above.
                banner.setDelayTime(5000);
                banner.setIndicatorGravity(6);
                banner.start();

                break;
            case 1://四个一行显示
                ll_type0.setVisibility(View.GONE);
                ll_type1.setVisibility(View.VISIBLE);
                ll_type2.setVisibility(View.GONE);
                rl_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.GONE);
                ll_type5.setVisibility(View.GONE);
                ll_type6.setVisibility(View.GONE);
                ll_type7.setVisibility(View.GONE);
                ll_type8.setVisibility(View.GONE);
                ll_edu_new.setVisibility(View.GONE);

                // It is final so the click listener can capture it. A click position indexes this
                // list, which must be the same list the inner adapter shows.
                final List<MenuEntity> menuList = (List<MenuEntity>) item.getHeadData();
                RecyclerView rv_fourItem = helper.getView(R.id.rv_fourItem);
                // Each bind builds a fresh four-column grid and a fresh inner adapter for the menu
                // entries.
                layoutManager = new MyGridLayoutManager(context, 4);
                rv_fourItem.setLayoutManager(layoutManager);
                adapter = new FourItemAdapter(R.layout.four_item, menuList, context);
                rv_fourItem.setAdapter(adapter);
                adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        MenuEntity entity = menuList.get(position);
                        // Each message carries what = 2 and the tapped MenuEntity in obj, so the
                        // handler must branch on what == 2 to act on a menu tap.
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = entity;
                        handler.sendMessage(message);
                    }
                });

                break;
            case 2://标题文本显示
                ll_type0.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                ll_type2.setVisibility(View.VISIBLE);
                rl_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.GONE);
                ll_type5.setVisibility(View.GONE);
                ll_type6.setVisibility(View.GONE);
                ll_type7.setVisibility(View.GONE);
                ll_type8.setVisibility(View.GONE);
                ll_edu_new.setVisibility(View.GONE);


                TitleEntity text = (TitleEntity) item.getHeadData();
                helper.setText(R.id.tv_title, text.getTitle());
                // Registering the panel id makes a tap reach the OnItemChildClickListener that the
                // owner sets on this adapter, and the view id tells the listener which header kind
                // was tapped.
                helper.addOnClickListener(R.id.ll_type2);
                break;
            case 3://显示一个商品图片
                ll_type0.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                ll_type2.setVisibility(View.GONE);
                rl_type3.setVisibility(View.VISIBLE);
                ll_type4.setVisibility(View.GONE);
                ll_type5.setVisibility(View.GONE);
                ll_type6.setVisibility(View.GONE);
                ll_type7.setVisibility(View.GONE);
                ll_type8.setVisibility(View.GONE);
                ll_edu_new.setVisibility(View.GONE);

                // Head data must be a GoodsEntity with a non-null thumb. The thumb follows the
                // same http rule as the banner, and the price gets a "￥" prefix, so "9.9" shows as
                // "￥9.9".
                GoodsEntity entity = (GoodsEntity) item.getHeadData();
                String thumb = entity.getThumb();
                String productName = entity.getTitle();
                String cost = entity.getPrice();

                if (!thumb.contains("http")) {
                    thumb = StringUtil.URL_ + thumb;
                }

                ImageView img = helper.getView(R.id.img_type3);
                imageLoader.displayImage(context, thumb, img);
                helper.setText(R.id.tv_type3_title, productName)
                        .setText(R.id.tv_type3_cost, "￥" + cost);
                helper.addOnClickListener(R.id.rl_type3);
                break;
            case 4://只显示文字内容
                ll_type0.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                ll_type2.setVisibility(View.GONE);
                rl_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.VISIBLE);
                ll_type5.setVisibility(View.GONE);
                ll_type6.setVisibility(View.GONE);
                ll_type7.setVisibility(View.GONE);
                ll_type8.setVisibility(View.GONE);
                ll_edu_new.setVisibility(View.GONE);

                // The type-4 panel takes its content from the layout alone; only its click is
                // wired here.
                helper.addOnClickListener(R.id.ll_type4);
                break;
            // Types 5 and 6 only switch which panel is visible and bind no data.
            case 5:
                ll_type0.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                ll_type2.setVisibility(View.GONE);
                rl_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.GONE);
                ll_type5.setVisibility(View.VISIBLE);
                ll_edu_new.setVisibility(View.GONE);

                ll_type6.setVisibility(View.GONE);
                ll_type7.setVisibility(View.GONE);
                ll_type8.setVisibility(View.GONE);
                break;
            case 6:
                ll_type0.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                ll_type2.setVisibility(View.GONE);
                rl_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.GONE);
                ll_type5.setVisibility(View.GONE);
                ll_type6.setVisibility(View.VISIBLE);
                ll_type7.setVisibility(View.GONE);
                ll_type8.setVisibility(View.GONE);
                ll_edu_new.setVisibility(View.GONE);
                break;
            case 7://图片
                ll_type0.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                ll_type2.setVisibility(View.GONE);
                rl_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.GONE);
                ll_type5.setVisibility(View.GONE);
                ll_type6.setVisibility(View.GONE);
                ll_type7.setVisibility(View.VISIBLE);
                ll_type8.setVisibility(View.GONE);
                ll_edu_new.setVisibility(View.GONE);

                PictureEntity picturePath = (PictureEntity) item.getHeadData();
                ImageView img_picture = helper.getView(R.id.img_picture);
                // The image URL goes in unchanged, without the http prefix rule, and is set
                // through setBackground rather than displayImage.
                imageLoader.setBackground(context, picturePath.getImgurl(), img_picture);
                break;
            case 8:
                //头部滚动显示
                ll_type0.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                ll_type2.setVisibility(View.GONE);
                rl_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.GONE);
                ll_type5.setVisibility(View.GONE);
                ll_type6.setVisibility(View.GONE);
                ll_type7.setVisibility(View.GONE);
                ll_edu_new.setVisibility(View.GONE);

                ll_type8.setVisibility(View.VISIBLE);

                List<NoticeEntity> noticeList = (List<NoticeEntity>) item.getHeadData();
                List<String> infoList = new ArrayList<>();
                for (int i = 0; i < noticeList.size(); i++) {
                    // Appending "" turns a null title into the text "null" rather than failing.
                    infoList.add(noticeList.get(i).getTitle() + "");
                }
                MarqueeView marqueeView = helper.getView(R.id.marqueeView);

                // ll_type8 is made visible first and hidden here when there are no notices, so an
                // empty notice header takes up no space.
                if (infoList.size() > 0) {
                    marqueeView.startWithList(infoList);

                } else {
                    ll_type8.setVisibility(View.GONE);
                }
                break;
            case 9:
                ll_type0.setVisibility(View.GONE);
                ll_type1.setVisibility(View.GONE);
                ll_type2.setVisibility(View.GONE);
                rl_type3.setVisibility(View.GONE);
                ll_type4.setVisibility(View.GONE);
                ll_type5.setVisibility(View.GONE);
                ll_type6.setVisibility(View.GONE);
                ll_type7.setVisibility(View.GONE);
                ll_type8.setVisibility(View.GONE);
                ll_edu_new.setVisibility(View.VISIBLE);

                // Both images are registered separately, so the listener can tell them apart by
                // view id.
                helper.addOnClickListener(R.id.iv_edu);
                helper.addOnClickListener(R.id.iv_news);
                break;
            default:
                break;
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, HomePageEntity item) {

        // For non-header entries the library keeps the content in t, which must be a GoodsEntity
        // with a non-null thumb.
        GoodsEntity entity = item.t;
        String thumb = entity.getThumb();
        String productName = entity.getTitle();
        String cost = entity.getPrice();
        ImageView img_item = helper.getView(R.id.img_item);
        if (thumb.contains("http")) {
            imageLoader.displayImage(context, thumb, img_item);
        } else {
            // Relative goods thumbnails use StringUtil.URL, which is a different constant from the
            // StringUtil.URL_ that the headers use.
            imageLoader.displayImage(context, StringUtil.URL + thumb, img_item);
        }
        helper.setText(R.id.tv_item_title, productName)
                .setText(R.id.tv_item_price, "￥" + cost);
        // A tap anywhere on the card group reaches the adapter's child-click listener.
        helper.addOnClickListener(R.id.item_group);
    }

}
