/*
 * Supplies search hint hot words as an RxJava 1 stream that emits a local result first and a
 * network result second. loadHintHotwords reads the JSON cache and falls back to parsing the
 * bundled hotword.xml asset when the cache emits null. It then appends the API request. A
 * successful API response is written back under the same cache key with a one-day lifetime, so
 * later calls can read it from the cache. Subscribers must accept null items, because a failed
 * asset parse and a failed request both emit null.
 */
package com.brinevik.cmdm.search;

import android.content.Context;
import android.util.Xml;

import com.brinevik.cmdm.apiservice.search.SearchApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.FindHotWordBean;
import com.brinevik.cmdm.entity.find.HotWord;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.util.schedule.IoMainTransformer;
import com.brinevik.core.cache.ACache;
import com.brinevik.core.cache.CacheHelper;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 搜索仓库
 *
 */

public class HintHotwordRepository {
    /**
     * The cache read and the cache write share this key, so a stored network result is what later
     * calls load first.
     */
    private final String cacheKey = "hintHotword";

    /**
     * 加载搜索热词
     *
     * @return 要按缓存，asset，网络的方式进行加载
     */
    public Observable<ResponseBean<FindHotWordBean>> loadHintHotwords(final Context context) {

        // switchMap turns each cached item into either itself or the asset stream. concatWith
        // subscribes to the request only after that local part completes, so local data precedes
        // network data. If the cache completes without emitting, nothing is switched and only the
        // request result follows. An error in the local part ends the chain before the request
        // starts.
        return loadCachedHotwords()
                .switchMap(new Func1<ResponseBean<FindHotWordBean>, Observable<? extends ResponseBean<FindHotWordBean>>>() {
                    @Override
                    public Observable<? extends ResponseBean<FindHotWordBean>> call(ResponseBean<FindHotWordBean>
                                                                                            responseBean) {
                        // Null here comes from wrap when the cache held no bean, and only then is
                        // the asset file parsed.
                        if (responseBean == null) {
                            return loadHotwordsFromAssets(context);
                        }

                        return Observable.just(responseBean);
                    }
                })
                //加载完缓存和assets后最后加载网络数据
                .concatWith(requestHotwords());
    }

    /**
     * 从缓存中读取热词
     */
    private Observable<ResponseBean<FindHotWordBean>> loadCachedHotwords() {
        return CacheHelper
                .getDefault()
                .getFromJsonObservable(cacheKey, FindHotWordBean.class)
                .map(new Func1<FindHotWordBean, ResponseBean<FindHotWordBean>>() {
                    @Override
                    public ResponseBean<FindHotWordBean> call(FindHotWordBean findHotWordBean) {
                        return wrap(findHotWordBean);
                    }

                    // Wraps a cached bean in a response with code 0 and an empty message. It
                    // returns null instead when there is no bean, so the caller falls back to the
                    // assets.
                    public ResponseBean<FindHotWordBean> wrap(FindHotWordBean findHotWordBean) {
                        return findHotWordBean != null ? new ResponseBean<>(0, "",
                                findHotWordBean) :
                                null;
                    }
                })
                .compose(new IoMainTransformer<ResponseBean<FindHotWordBean>>());
    }

    /**
     * 从assets加载热词
     */
    private Observable<ResponseBean<FindHotWordBean>> loadHotwordsFromAssets(final Context context) {
        return Observable.fromCallable(new Callable<ResponseBean<FindHotWordBean>>() {
            @Override
            public ResponseBean<FindHotWordBean> call() throws Exception {
                return parseHotwords();
            }

            // Pull-parses hotword.xml. A hotword tag starts a new entry, and searchType fills it.
            // hintKey both fills the entry and appends it, so an entry without a hintKey tag is
            // never added to the list.
            private ResponseBean<FindHotWordBean> parseHotwords() throws Exception {
                // This stays null unless parsing finishes, so an unreadable or malformed asset
                // emits null rather than an error.
                ResponseBean<FindHotWordBean> responseBean = null;
                InputStream inputStream = null;
                FindHotWordBean findHotWordBean = null;
                try {
                    findHotWordBean = new FindHotWordBean();
                    List<HotWord> hotwordList = new ArrayList<>();
                    HotWord hotWord = null;
                    inputStream = context.getAssets().open("hotword.xml");
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    xmlPullParser.setInput(inputStream, "UTF-8");
                    int eventType = xmlPullParser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                if ("hotword".equals(xmlPullParser.getName())) {
                                    hotWord = new HotWord();
                                } else if ("searchType".equals(xmlPullParser.getName())) {
                                    hotWord.setSearchType(xmlPullParser.nextText());
                                } else if ("hintKey".equals(xmlPullParser.getName())) {
                                    // nextText consumes the text and leaves the parser on the
                                    // closing tag, so the next call to next moves past it.
                                    hotWord.setHintKey(xmlPullParser.nextText());
                                    hotwordList.add(hotWord);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                break;
                        }
                        eventType = xmlPullParser.next();
                    }
                    findHotWordBean.setHotwordList(hotwordList);
                    responseBean = new ResponseBean<>(0, "", findHotWordBean);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed on every path, including parse failures.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return responseBean;
            }
        }).compose(new IoMainTransformer<ResponseBean<FindHotWordBean>>());
    }

    /**
     * 从网络上获取热词
     */
    private Observable<ResponseBean<FindHotWordBean>> requestHotwords() {
        // A new service proxy is created on each call.
        SearchApiService apiService = ApiServiceManager.create(SearchApiService.class);

        return apiService.hintHotword()
                .doOnNext(new Action1<ResponseBean<FindHotWordBean>>() {
                    @Override
                    public void call(ResponseBean<FindHotWordBean> findHotWordBeanResponseBean) {
                        saveCache(findHotWordBeanResponseBean);
                    }

                    // Only responses reporting success are cached, and only their result bean,
                    // which loadCachedHotwords wraps again when reading. The write is handed to
                    // ExecutorServiceHelp.executeLowest rather than done inline.
                    private void saveCache(final ResponseBean<FindHotWordBean> responseBean) {
                        PrintLog.d("SearchRepository", "saveCache");
                        if (responseBean != null && responseBean.isSuccess()) {
                            ExecutorServiceHelp.executeLowest(new Runnable() {
                                @Override
                                public void run() {
                                    // The entry is stored with ACache.TIME_DAY as its lifetime.
                                    CacheHelper.getDefault().putAsJson(cacheKey, responseBean.getResult(), ACache.TIME_DAY);
                                }
                            });
                        }
                    }
                }).onErrorReturn(new Func1<Throwable, ResponseBean<FindHotWordBean>>() {
                    // Any request error becomes a single null item followed by completion.
                    // Subscribers therefore see the local result and then null, with no onError.
                    @Override
                    public ResponseBean<FindHotWordBean> call(Throwable throwable) {
                        return null;
                    }
                });
    }
}
