/*
 * Lets the user enter the old and new phone numbers and starts the change. Tapping btn_next sends
 * the old number to MyViewModel.userverify. When its userverify LiveData emits, the new number is
 * handed to ModifythephoneCodeActivity under the key phone_number. Text watchers on both fields
 * recolor btn_next as the user types. The view model is activity scoped, so the click and the
 * observer go through the same instance.
 */
package com.calraro.holistichealth.ui.my.activity.modifythephone

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.calraro.holistichealth.R
import com.calraro.holistichealth.base.BaseActivity
import com.calraro.holistichealth.ui.my.viewmodel.MyViewModel
import com.calraro.holistichealth.uilts.JumpActivityUilts
import com.calraro.holistichealth.widget.ShapeButton

//修改手机号
class      ModifythephoneActivity : BaseActivity<MyViewModel>(), View.OnClickListener {
    override fun getLayoutRes(): Int {
        return R.layout.activity_modifythephone
    }

    override fun initView() {
        mCommonTitleView.setTitle("修改手机号")
        // A view keeps a single click listener, so whichever of this and the lambda set in
        // initData is set later handles taps on btn_next.
        findViewById<ShapeButton>(R.id.btn_next).setOnClickListener(this)
    }

    override fun getModel(): MyViewModel {
        return getActivityScopeViewModel(MyViewModel::class.java)
    }

    override fun initData() {
        findViewById<ShapeButton>(R.id.btn_next).setOnClickListener {
            mViewModel.userverify(
                findViewById<EditText>(R.id.old_phone_number).text.toString()
            )
        }
        // The new number is read when the result arrives, not when the button was tapped, and
        // ModifythephoneCodeActivity reads the same phone_number key back from its intent.
        mViewModel.userverify.observe(this, Observer {
            val map: HashMap<String, Any> = HashMap<String, Any>()
            map.put(
                "phone_number",
                findViewById<EditText>(R.id.new_phone_number).text.toString()
            )
            JumpActivityUilts.JumpActivity(this, ModifythephoneCodeActivity        ::class.java, map)
        })

        addTextCangde(findViewById<EditText>(R.id.old_phone_number))
        addTextCangde(findViewById<EditText>(R.id.new_phone_number))
    }

    private fun addTextCangde(editText: EditText?) {
        if (editText != null) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                    // Either field being exactly 11 characters is enough: old 11 and new 5 gives
                    // color_00CE9F, while 10 and 12 give color_CBF5EB; only the background changes
                    // and the button stays clickable.
                    if (findViewById<EditText>(R.id.old_phone_number).text.toString().length == 11 ||
                        findViewById<EditText>(R.id.new_phone_number).text.toString().length == 11
                        ) {
                        findViewById<ShapeButton>(R.id.btn_next).setBackgroundColor(
                            resources.getColor(
                                R.color.color_00CE9F
                            )
                        )
                    } else {
                        findViewById<ShapeButton>(R.id.btn_next).setBackgroundColor(
                            resources.getColor(
                                R.color.color_CBF5EB
                            )
                        )
                    }
                }

                override fun afterTextChanged(p0: Editable?) {

                }

            })
        }
    }


    override fun onClick(view: View) {

    }

}
