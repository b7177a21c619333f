/*
 * Wraps three book requests, each sent with the user token. On success each request publishes to
 * its own LiveData. Every failure shows a toast and posts the message to the one shared
 * failLiveData, so an observer of that field cannot tell which request failed.
 */
package com.calraro.holistichealth.ui.participation.viewmodel;

import com.calraro.holistichealth.base.BaseViewModel;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.BookDetail;
import com.calraro.holistichealth.bean.DirectoryList;
import com.calraro.holistichealth.net.BaseNoObserver;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.RxUtils;
import com.calraro.holistichealth.uilts.MyLiveData;
import com.calraro.holistichealth.uilts.ToastUtils;

public class BookModel extends BaseViewModel {
    /**
     * Receives the directory tree from getdirectoryList, which BooksCatalogueAdapter displays.
     */
    public MyLiveData<DirectoryList> bookLiveData = new MyLiveData<>();
    /**
     * Receives results of getBookDetail only.
     */
    public MyLiveData<BookDetail> bookDetailLiveData = new MyLiveData<>();
    /**
     * Receives results of the bookListDetail method, which has the same name as this field.
     */
    public MyLiveData<BookDetail> bookListDetail = new MyLiveData<>();


    /**
     * Shared failure channel for all three requests.
     */
    public MyLiveData<String> failLiveData = new MyLiveData<>();



    /**
     * Fetches the directory for one book and publishes it to bookLiveData.
     */
    public void getdirectoryList(int bookId) {

        HttpUtils.getHttpUtils().directoryList(bookId,UserConfig.getToken() ).compose(RxUtils.rxObserableSchedulerHelper()).
                subscribe(new BaseNoObserver<DirectoryList>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(DirectoryList directoryList) {
                        bookLiveData.setValue(directoryList);
                    }
                });
    }

    /**
     * Fetches one book's detail and publishes it to bookDetailLiveData.
     */
    public void getBookDetail(int bookId) {

        HttpUtils.getHttpUtils().getBookDetail(bookId,UserConfig.getToken() ).compose(RxUtils.rxObserableSchedulerHelper()).
                subscribe(new BaseNoObserver<BookDetail>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(BookDetail bookDetail) {
                        bookDetailLiveData.setValue(bookDetail);
                    }
                });
    }
    /**
     * Sends both an id and the book id, and publishes the result to bookListDetail rather than
     * bookDetailLiveData, although both hold BookDetail.
     */
    public void bookListDetail(int id,int bookid) {

        HttpUtils.getHttpUtils().bookListDetail(id,bookid,UserConfig.getToken() ).compose(RxUtils.rxObserableSchedulerHelper()).
                subscribe(new BaseNoObserver<BookDetail>() {
                    @Override
                    public void error(String msg) {
                        ToastUtils.Toast(msg);
                        failLiveData.setValue(msg);
                    }

                    @Override
                    public void onNext(BookDetail bookDetail) {
                        bookListDetail.setValue(bookDetail);
                    }
                });
    }
}
