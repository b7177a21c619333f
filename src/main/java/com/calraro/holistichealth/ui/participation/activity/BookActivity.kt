/*
 * Shows one book's details and lets the reader move through its chapters. initData requests the
 * book detail and its directory. The directory observer keeps the volumes, fills the catalogue
 * adapter and opens the first chapter. The chapter observer renders the decoded content as HTML in
 * the WebView. mDetailsBean holds the current chapter: a pick in the catalogue dialog, up or next
 * each replace it and then call getSection, which requests that chapter's content.
 */
package com.calraro.holistichealth.ui.participation.activity

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base_ls_library.utils.GlideUtils
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.bean.DirectoryList
import com.calraro.holistichealth.dialog.BaseDialog
import com.calraro.holistichealth.ui.participation.adapter.BooksCatalogueAdapter
import com.calraro.holistichealth.ui.participation.viewmodel.BookModel
import com.calraro.holistichealth.uilts.DecodeUilts
import com.calraro.holistichealth.uilts.ToastUtils
import com.calraro.holistichealth.widget.ShapeButton

class BookActivity : BaseActivity<BookModel>(), View.OnClickListener {

    var booksCatalogueAdapter = BooksCatalogueAdapter()
    /**
     * Built in initData; its init callback attaches booksCatalogueAdapter to the dialog's list, so
     * the dialog shows the same directory the observer loads.
     */
    var baseDialog: BaseDialog? = null

    //当前章节集合
    var mDirectoryList: ArrayList<DirectoryList.DataBean>? = null

    //书籍id
    var bookId = 0
    /**
     * The chapter currently shown; getSection, up and next read or replace it, and chapters are
     * matched to it by id rather than by reference.
     */
    private var mDetailsBean: DirectoryList.DataBean.SonListBean? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_book

    }

    override fun getModel(): BookModel {
        return getActivityScopeViewModel(BookModel::class.java);
    }

    override fun initView() {
        mCommonTitleView.setTitle("书籍详情")
        findViewById<TextView>(R.id.catalogue).setOnClickListener(this)
        findViewById<ShapeButton>(R.id.up).setOnClickListener(this)
        findViewById<ShapeButton>(R.id.next).setOnClickListener(this)
    }

    override fun initData() {
        // Defaults to 0 when the extra is missing; the same id is sent with every chapter request
        // in getSection.
        bookId = intent.getIntExtra("id", 0)
        mViewModel.getBookDetail(bookId)
        mViewModel.getdirectoryList(bookId)
        baseDialog = BaseDialog(this, R.style.DialogTheme)
            .setDialogView(R.layout.catalogue_dialog)
            .setGetInitView(object : BaseDialog.getInitView {
                override fun initView() {
                    var recyclerView = baseDialog?.findViewById<RecyclerView>(R.id.recyclerview)
                    var cancel = baseDialog?.findViewById<TextView>(R.id.cancel)


                    cancel?.setOnClickListener {
                        baseDialog?.dismiss()
                    }
                    recyclerView?.layoutManager = LinearLayoutManager(this@BookActivity)

                    recyclerView?.adapter = booksCatalogueAdapter
                }
            })
        mViewModel.bookLiveData.observe(this) {
            mDirectoryList = it.data as ArrayList<DirectoryList.DataBean>
            booksCatalogueAdapter.setList(it.data)
            // Opens the first chapter of the first volume. If the list or that volume's sonList is
            // empty or null, the exception is swallowed and no chapter is loaded, so up and next
            // then have no current chapter to match.
            try {
                mDetailsBean = it.data[0].sonList[0]
                getSection(it.data[0].sonList[0])
            } catch (e: Exception) {

            }
        }

        mViewModel.failLiveData.observe(this) {


        }
        mViewModel.bookDetailLiveData.observe(this) {
            GlideUtils.setImage(this, it.data.cover, findViewById<ImageView>(R.id.icon), R.drawable.icon_default)
            findViewById<TextView>(R.id.name).text = it.data.name
            findViewById<TextView>(R.id.author).text = "作者 :" + it.data.author
            findViewById<TextView>(R.id.publishingHouse).text = "出版社 :" + it.data.publishingHouse
            findViewById<TextView>(R.id.publishingDate).text = "出版社日期 ：" + it.data.publishingDate
        }

        mViewModel.bookListDetail.observe(this) {
            findViewById<TextView>(R.id.content).text = it.data.content
            // The raw content goes into the content view, while the WebView gets the decoded text
            // as HTML and is scrolled back to the top, so each newly loaded chapter starts at its
            // beginning.
            var decodeString = DecodeUilts.getDecodeString(it.data.content)
            findViewById<WebView>(R.id.web).loadDataWithBaseURL(null, "" + decodeString, "text/html", "utf-8", null)
            findViewById<WebView>(R.id.web).scrollTo(0, 0)
        }
    }

    override fun initOnClikListener() {
        super.initOnClikListener()
        booksCatalogueAdapter.setOnClick(object : BooksCatalogueAdapter.onClick {


            // Choosing a chapter in the dialog makes it the current one, so up and next step from it.
            override fun onitme(bean: DirectoryList.DataBean.SonListBean) {

                baseDialog?.dismiss()
                mDetailsBean = bean
                getSection(bean)

            }


        })
    }

    /**
     * The single place that turns a chapter into a content request; a null chapter only shows a
     * toast.
     */
    private fun getSection(sonListBean: DirectoryList.DataBean.SonListBean?) {
        if (sonListBean == null) {
            ToastUtils.Toast("暂无章节")
            return
        }

        mViewModel.bookListDetail(sonListBean!!.id, bookId)
    }

    /**
     * Clicks from the catalogue text and the up and next buttons, all registered in initView, are
     * routed here by view id.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.catalogue) {
            baseDialog?.show()
        } else if (v?.id == R.id.up) {
            up();
        } else if (v?.id == R.id.next) {
            next()
        }
    }

    private fun next() {
        if (mDirectoryList != null && mDirectoryList!!.size > 0) {
                // Volumes are flattened in order into one chapter list so that stepping crosses
                // volume borders: with volumes [[1, 2], [3]] and current chapter 2 the list is [1,
                // 2, 3], j is 1 and chapter 3 becomes current.
                var chapters = ArrayList<DirectoryList.DataBean.SonListBean>();

                for (i in 0 until mDirectoryList!!.size) {

                    if (mDirectoryList!![i].sonList != null) {
                        for (j in 0 until mDirectoryList!![i].sonList.size) {
                            chapters.add(mDirectoryList!![i].sonList[j])

                        }
                    }
                }


                for (j in 0 until chapters.size) {
                    var id = chapters[j].id
                    if (mDetailsBean != null && id == mDetailsBean!!.id) {
                        if (j + 1 < chapters.size) {
                            mDetailsBean = chapters[j + 1]
                            break;
                        } else {
                            if (mDetailsBean != null && mDetailsBean!!.id == chapters[chapters.size - 1].id) {
                                ToastUtils.Toast("当前最后一章")
                                break;
                            }
                        }
                    }
                }

                getSection(mDetailsBean)
            } else ToastUtils.Toast("暂无章节")

    }

    private fun up() {
        // Unlike next, an empty directory returns here without a toast.
        if (mDirectoryList == null || mDirectoryList!!.size <= 0) {
            return
        }
        var chapters = ArrayList<DirectoryList.DataBean.SonListBean>();

        for (i in 0 until mDirectoryList!!.size) {
            if (mDirectoryList!![i].sonList != null) {
                for (j in 0 until mDirectoryList!![i].sonList.size) {
                    chapters.add(mDirectoryList!![i].sonList[j])

                }
            }
        }



        for (j in 0 until chapters.size) {
            var id = chapters[j].id
            if (mDetailsBean != null && id == mDetailsBean!!.id) {
                if (j - 1 >= 0) {
                    mDetailsBean = chapters[j - 1]
                    break;
                } else {
                    // At index 0 this returns before getSection, so the first chapter is not
                    // reloaded, whereas next reloads the last one.
                    if (mDetailsBean!!.id == chapters[0].id) {
                        ToastUtils.Toast("当前第一章")
                        return
                    }
                }
            }
        }


        getSection(mDetailsBean)
    }
}
