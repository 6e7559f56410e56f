/*
 * Shows a list of ad records as RecyclerView rows and turns a tap on a row into an action chosen
 * by the ad's open type. Each row gets a region-dependent title and description, plus an icon
 * loaded with Glide. onCreateViewHolder inflates the row layout and caches its four views in
 * AdViewHolder, and onBindViewHolder fills those views from the ad at the same position in ads.
 * Both ads and listener are public fields filled from outside. At tap time the listener supplies
 * the context and browser flag that every launch uses.
 */
package ad.juzi.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beiwoshoudiantong.flashlighttool.R;
import com.bumptech.glide.Glide;
import com.zalnotor.adlibrary.model.bean.JuziAdBean;
import com.zalnotor.adlibrary.model.bean.WorldDescBean;
import com.zalnotor.adlibrary.model.bean.WorldTitleBean;

import ad.juzi.action.AdClickHandler;
import ad.juzi.action.AppInstallChecker;
import ad.juzi.base.AdClickListener;
import ad.juzi.base.ItemListAdapter;
import app.ads.AdUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class JuziAdAdapter extends ItemListAdapter {
    public Context context;
    /**
     * Backing data for the rows. It starts empty, and every position given to bind and click code
     * is an index into it.
     */
    public List<JuziAdBean> ads;
    /**
     * Read only when a row is tapped. It stays null unless assigned, and with a null listener a
     * tap only refreshes the list.
     */
    public AdClickListener listener;

    public JuziAdAdapter(Context context) {
        this.context = context;
        ads = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This is an unchecked get, so position must lie in 0..ads.size()-1, which holds while
        // getItemCount reports the current size.
        JuziAdBean juziAdBean = ads.get(position);
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        //区域化广告ui
        String title = "";
        // Both texts start empty. They stay empty when the bean or either localized bean is null,
        // or when the region is none of the three handled below.
        String desc = "";
        if (juziAdBean != null) {
            WorldTitleBean world_title = juziAdBean.getWorld_title();
            WorldDescBean world_desc = juziAdBean.getWorld_desc();
            if (world_title != null && world_desc != null) {
                //若为中国区
                if ("cn".equals(AdUtils.getRegion())) {
                    // For "cn" the bean's own title wins; if it is empty the English world title
                    // is used, and if that is empty too the text is "". Example: title "" and en
                    // "Torch" gives "Torch".
                    title = !TextUtils.isEmpty(juziAdBean.getTitle()) ? juziAdBean.getTitle() : TextUtils.isEmpty(world_title.getEn()) ? "" : world_title.getEn();
                    desc = !TextUtils.isEmpty(juziAdBean.getDesc()) ? juziAdBean.getDesc() : TextUtils.isEmpty(world_desc.getEn()) ? "" : world_desc.getEn();
                } else if ("tw".equals(AdUtils.getRegion())) {
                    //若为台湾
                    title = !TextUtils.isEmpty(world_title.getTw()) ? world_title.getTw() : TextUtils.isEmpty(world_title.getEn()) ? "" : world_title.getEn();
                    // The "tw" branch prefers the tw field and falls back to en in the same way;
                    // the bean's own title and desc are not read here.
                    desc = !TextUtils.isEmpty(world_desc.getTw()) ? world_desc.getTw() : TextUtils.isEmpty(world_desc.getEn()) ? "" : world_desc.getEn();
                } else if ("en".equals(AdUtils.getRegion())) {
                    //若为国际区域
                    title = !TextUtils.isEmpty(world_title.getEn()) ? world_title.getEn() : "";
                    // For "en" there is no fallback: an empty en field leaves the text "".
                    desc = !TextUtils.isEmpty(world_desc.getEn()) ? world_desc.getEn() : "";
                }
            }
        }
        // Texts are always set, even to "", so a recycled row never keeps a previous ad's words.
        // The default icon serves both as placeholder and as the error image, so a recycled icon
        // view is replaced at once.
        adViewHolder.titleView.setText(title);
        adViewHolder.descView.setText(desc);
        //加载url图片，使用使用默认图标
        Glide.with(context)
                .load(juziAdBean.getImageUrl())
                .placeholder(R.mipmap.ad_default_icon)
                .error(R.mipmap.ad_default_icon)
                .into(adViewHolder.iconView);

        // A new listener is attached on every bind, replacing the one left from the row's previous
        // ad.
        adViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs before the listener check, so every tap rebinds all visible rows even
                // when no listener is set.
                notifyDataSetChanged();
                AdClickListener clickListener = listener;
                if (clickListener != null) {
                    JuziAdBean bean = ads.get(position);
                    // The cast requires that any listener assigned to this adapter be an
                    // AdClickHandler, because its context and browserFlag fields are read
                    // directly.
                    AdClickHandler handler = (AdClickHandler) clickListener;
                    Context handlerContext = handler.context;
                    int browserFlag = handler.browserFlag;
                    // With no context nothing can be launched, so a null context or a null ad ends
                    // the tap here.
                    if (handlerContext != null && bean != null) {
                        //按打开方式处理广告点击
                        if ("TAOBAO".equals(bean.getOpenType())) {
                            // The TAOBAO branch acts only when at least one of kouling and url is
                            // non-empty.
                            if (!TextUtils.isEmpty(bean.getKouling()) || !TextUtils.isEmpty(bean.getUrl())) {
                                boolean taobaoInstalled = AppInstallChecker.isTaobaoInstalled(handlerContext);
                                boolean tmallInstalled = AppInstallChecker.isTmallInstalled(handlerContext);
                                boolean canOpenApp = taobaoInstalled || tmallInstalled;
                                // With a kouling and either shopping app installed, the kouling is
                                // copied to the clipboard and an app is launched, checking the
                                // first package before the second. Example: kouling set and only
                                // the second app installed gives a copy, then a launch of the
                                // second package. Otherwise a non-empty URL opens in the system
                                // browser.
                                if (!TextUtils.isEmpty(bean.getKouling()) && canOpenApp) {
                                    String kouling = bean.getKouling();
                                    if (taobaoInstalled) {
                                        AppInstallChecker.copyToClipboard(handlerContext, kouling);
                                        handlerContext.startActivity(handlerContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao"));
                                    } else if (tmallInstalled) {
                                        AppInstallChecker.copyToClipboard(handlerContext, kouling);
                                        handlerContext.startActivity(handlerContext.getPackageManager().getLaunchIntentForPackage("com.tmall.wireless"));
                                    }
                                } else if (!TextUtils.isEmpty(bean.getUrl())) {
                                    try {
                                        AppInstallChecker.openSystemBrowser(handlerContext, bean.getUrl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AppInstallChecker.openSystemBrowser(handlerContext, bean.getUrl());
                                    }
                                }
                            }
                        } else if ("KOULING".equals(bean.getOpenType())) {
                            // KOULING copies the kouling and launches the package named by appPkg,
                            // but only when that package is reported installed; otherwise the tap
                            // does nothing.
                            if (!TextUtils.isEmpty(bean.getKouling())) {
                                boolean installed = AppInstallChecker.isAppInstalled(handlerContext, bean.getAppPkg());
                                if (!TextUtils.isEmpty(bean.getKouling()) && installed) {
                                    String kouling = bean.getKouling();
                                    String appPkg = bean.getAppPkg();
                                    AppInstallChecker.copyToClipboard(handlerContext, kouling);
                                    handlerContext.startActivity(handlerContext.getPackageManager().getLaunchIntentForPackage(appPkg));
                                }
                            }
                        } else if ("JUZIBROWSER".equals(bean.getOpenType())) {
                            String url = bean.getUrl();
                            // URLs ending in "apk" go to the system browser, and all others open
                            // in the in-app browser with the ad's texts and the handler's
                            // browserFlag. The match is case-sensitive: ".../app.APK" goes in-app.
                            if (url.endsWith("apk")) {
                                AppInstallChecker.openSystemBrowser(handlerContext, bean.getUrl());
                            } else {
                                // The title and desc come from AdUtils.buildAdTexts under the
                                // keys "key_title" and "key_desc".
                                AppInstallChecker.openInAppBrowser(handlerContext, url,
                                        AdUtils.buildAdTexts(bean).get("key_title"),
                                        AdUtils.buildAdTexts(bean).get("key_desc"), browserFlag);
                            }
                        } else if ("BROWSER".equals(bean.getOpenType())) {
                            String url = bean.getUrl();
                            // Either way the URL opens in the system browser.
                            if (!url.endsWith("apk")) {
                                AppInstallChecker.openSystemBrowser(handlerContext, url);
                            } else {
                                AppInstallChecker.openSystemBrowser(handlerContext, bean.getUrl());
                            }
                        } else if ("APPSTORE".equals(bean.getOpenType())) {
                            // APPSTORE needs a package name, so with none the tap ends here.
                            if (TextUtils.isEmpty(bean.getAppPkg())) {
                                return;
                            }
                            //已安装则直接打开，否则跳转应用市场
                            if (AppInstallChecker.isAppInstalled(handlerContext, bean.getAppPkg())) {
                                // An installed app is launched directly, and the return keeps the
                                // store page from opening as well.
                                handlerContext.startActivity(handlerContext.getPackageManager().getLaunchIntentForPackage(bean.getAppPkg()));
                                return;
                            }
                            try {
                                Uri uri = Uri.parse("market://details?id=" + bean.getAppPkg());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                if (!TextUtils.isEmpty(bean.getAppStorePkg())) {
                                    intent.setPackage(bean.getAppStorePkg());
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                handlerContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("DONATE_ALIPAY".equals(bean.getOpenType())) {
                            // This branch needs the payment app installed and a non-empty kouling.
                            // The kouling replaces the {payCode} placeholder in a fixed intent
                            // URI, which is parsed with URI_INTENT_SCHEME, and parse or launch
                            // failures are logged and swallowed.
                            boolean installed = AppInstallChecker.isAppInstalled(handlerContext, "com.eg.android.AlipayGphone");
                            if (!TextUtils.isEmpty(bean.getKouling()) && installed) {
                                String intentUri = "intent://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2F{payCode}%3F_s%3Dweb-other&_t=1472443966571#Intent;scheme=alipayqr;package=com.eg.android.AlipayGphone;end"
                                        .replace("{payCode}", bean.getKouling());
                                try {
                                    handlerContext.startActivity(Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME));
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("DONATE_PAYPAL".equals(bean.getOpenType())) {
                            // The URL goes straight to the in-app browser with no apk check,
                            // passing the same texts and browserFlag as the JUZIBROWSER branch.
                            String url = bean.getUrl();
                            AppInstallChecker.openInAppBrowser(handlerContext, url,
                                    AdUtils.buildAdTexts(bean).get("key_title"),
                                    AdUtils.buildAdTexts(bean).get("key_desc"), browserFlag);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the live list, so RecyclerView asks for exactly as many positions
        // as ads holds.
        return ads.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still applies the XML layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_ad, parent, false);
        AdViewHolder holder = new AdViewHolder(view);
        // The four views are looked up once here so binding does not search the tree again. Each
        // id must exist in item_custom_ad, or its field stays null.
        holder.titleView = view.findViewById(R.id.adTitle);
        holder.descView = view.findViewById(R.id.adDesc);
        holder.iconView = view.findViewById(R.id.adIcon);
        holder.itemLayout = view.findViewById(R.id.adItemLayout);
        return holder;
    }

    /**
     * Holds the row's views as public fields, which onCreateViewHolder fills and onBindViewHolder
     * reads.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public ImageView iconView;
        public RelativeLayout itemLayout;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
