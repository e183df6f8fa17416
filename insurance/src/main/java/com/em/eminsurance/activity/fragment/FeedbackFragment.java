/*
 * Runs a feedback screen where the user picks a feedback type, types a description, a phone number
 * and an RTX value, and may attach up to three gallery images. Picked images come back through the
 * photo library's takeSuccess callback and are appended to imgBeans. That list is shared by the
 * delete icons, updateView and the submit handler, and an image's list position decides both its
 * preview slot and its File1, File2 or File3 field. Submitting checks the inputs in a fixed order,
 * then posts everything as a multipart form while a loading dialog is shown.
 */
package com.em.eminsurance.activity.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.em.eminsurance.R;
import com.em.eminsurance.bean.ReleaseImgBean;
import com.em.eminsurance.util.SystemUtil;
import com.em.eminsurance.util.ToastUtil;
import com.em.eminsurance.view.LoadingDialog;
import com.em.eminsurance.view.SelectDialog;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FeedbackFragment extends TakePhotoFragment {

    private static final String FEEDBACK_URL = "https://feedback.example/";

    /**
     * There are three preview slots, each made of a container, an image view and a delete icon;
     * the unsuffixed slot shows list index 0, and the slots ending in 2 and 3 show indexes 1 and
     * 2.
     */
    RelativeLayout rlPic;
    ImageView ivPic;
    ImageView ivPicD;
    RelativeLayout rlPic2;
    ImageView ivPic2;
    ImageView ivPic2D;
    RelativeLayout rlPic3;
    ImageView ivPic3;
    ImageView ivPic3D;
    /**
     * Holds the attached images in the order they were picked; removing an entry shifts every
     * later entry down one index, and so down one slot and one form field.
     */
    private List<ReleaseImgBean> imgBeans;
    private Gson gson;
    /**
     * Lists the options shown by the picker dialog; it has a single entry, so index 0 is the only
     * choice the dialog can report.
     */
    private ArrayList<String> selectPicList;
    /**
     * Created on the first request's start and reused for later requests, so repeated submits
     * share one dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the selected feedback type; 0 means nothing has been chosen and blocks submission,
     * while the radio buttons set it to 2, 3 or 4.
     */
    private int type = 0;

    public FeedbackFragment() {
        imgBeans = new LinkedList<>();
        gson = new Gson();
        selectPicList = new ArrayList<>();
        selectPicList.add("相册");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feedback, null);
        ((TextView) root.findViewById(R.id.tv_bar_center)).setText("意见反馈");

        // Declared final so the submit listener further down can read the current text when it is
        // clicked.
        final EditText feedback_txt = (EditText) root.findViewById(R.id.feedback_txt);
        final EditText feedback_phonenumber = (EditText) root.findViewById(R.id.feedback_phonenumber);
        final EditText feedback_rtx = (EditText) root.findViewById(R.id.edt_rtx);

        ivPic = (ImageView) root.findViewById(R.id.iv_pic);
        ivPicD = (ImageView) root.findViewById(R.id.iv_pic_d);
        rlPic = (RelativeLayout) root.findViewById(R.id.rl_pic);
        ivPic2 = (ImageView) root.findViewById(R.id.iv_pic2);
        ivPic2D = (ImageView) root.findViewById(R.id.iv_pic2_d);
        rlPic2 = (RelativeLayout) root.findViewById(R.id.rl_pic_2);
        ivPic3 = (ImageView) root.findViewById(R.id.iv_pic3);
        ivPic3D = (ImageView) root.findViewById(R.id.iv_pic3_d);
        rlPic3 = (RelativeLayout) root.findViewById(R.id.rl_pic_3);

        // Each delete icon removes the entry at its own slot index, and the size check ignores a
        // click on an empty slot; after removing the first of three images, updateView shows the
        // old second and third in slots one and two.
        ivPicD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgBeans.size() <= 0) {
                    return;
                }
                imgBeans.remove(0);
                updateView();
            }
        });
        ivPic2D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgBeans.size() <= 1) {
                    return;
                }
                imgBeans.remove(1);
                updateView();
            }
        });
        ivPic3D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgBeans.size() <= 2) {
                    return;
                }
                imgBeans.remove(2);
                updateView();
            }
        });
        root.findViewById(R.id.btn_add_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit of three matches the three preview slots and the three file fields
                // sent on submit.
                if (imgBeans.size() >= 3) {
                    ToastUtil.show(getActivity(), "最多可以上传3张图片");
                    return;
                }
                SelectDialog dialog = new SelectDialog(getActivity(), selectPicList, new SelectDialog.OnSelectListener() {
                    @Override
                    public void onItemSelect(View view, int i, long id) {
                        File file = new File(Environment.getExternalStorageDirectory(), "/takephoto/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        Uri imageUri = Uri.fromFile(file);
                        //裁剪参数处理
                        CropOptions.Builder builder = new CropOptions.Builder();
                        builder.setAspectX(5).setAspectY(8);
                        CropOptions cropOptions = builder.setWithOwnCrop(true).create();
                        TakePhoto takePhoto = getTakePhoto();
                        // Index 0 is the only option in selectPicList and opens the gallery; the
                        // picked image arrives later in takeSuccess, not here.
                        if (i == 0) {
                            takePhoto.onPickFromGallery();
                        }

                    }
                });
                dialog.show();
            }
        });

        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView tv_right = (TextView) root.findViewById(R.id.tv_bar_right);
        tv_right.setText("提交");
        tv_right.setVisibility(View.VISIBLE);
        root.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order and stop at the first failure with a toast: type,
                // then description, then RTX. The description fails when it is empty after spaces
                // are stripped, and RTX only needs to be non-empty.
                if (type == 0) {
                    Toast.makeText(getActivity(), "请选择反馈类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (feedback_txt.getText().toString().replace(" ", "").equals("")) {
                    Toast.makeText(getActivity(), "详细描述不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(feedback_rtx.getText().toString())) {
                    Toast.makeText(getActivity(), "RTX不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                HttpParams params = new HttpParams();
                // 添加请求参数
                params.put("RTX", feedback_rtx.getText().toString());
                params.put("Content", feedback_txt.getText().toString());
                params.put("Protect", "cfbx");
                // Type is sent as decimal text, for example "3" when the second radio button is
                // checked.
                params.put("Type", "" + type);
                params.put("Version", SystemUtil.getVersionName(getActivity()));
                params.put("System", "Android");
                params.put("Phone", feedback_phonenumber.getText().toString());
                params.put("LogContent", "");
                params.put("LogBizID", "");
                params.put("Product", "1.0.0");
                // 添加图片参数
                for (int i = 0; i < imgBeans.size(); i++) {
                    if (TextUtils.isEmpty(imgBeans.get(i).getImgPath())) {
                        continue;
                    }
                    switch (i) {
                        case 0:
                            params.put("File1", new File(imgBeans.get(i).getImgPath()));
                            break;
                        case 1:
                            params.put("File2", new File(imgBeans.get(i).getImgPath()));
                            break;
                        case 2:
                            params.put("File3", new File(imgBeans.get(i).getImgPath()));
                            break;
                    }
                }
                // The request is tagged with this fragment, so OkGo can find or cancel it by that
                // tag.
                OkGo.<String>post(FEEDBACK_URL + "HandlerTestInfoNew.ashx")//
                        .tag(this)//
                        .isMultipart(true)// 强制使用multipart/form-data表单上传
                        .params(params)// 上传数据
                        .execute(new StringCallback() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                // The dialog is shown when the request starts; getActivity() is
                                // read at that moment, so this assumes the fragment is still
                                // attached.
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(getActivity());
                                }
                                loadingDialog.show();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                // The raw response body is shown to the user as the result
                                // message, unless the user has left the screen meanwhile.
                                if (getActivity() != null) {
                                    ToastUtil.show(getActivity(), response.body());
                                }
                            }

                            @Override
                            public void onFinish() {
                                // OkGo calls onFinish after either success or error, so the dialog
                                // is closed on both outcomes; the null check covers a finish that
                                // arrives without a matching onStart.
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                super.onFinish();
                            }
                        });

            }
        });

        ((RadioGroup) root.findViewById(R.id.feedback_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button id to the type code sent to the server; any other id
                // leaves type as it was.
                switch (checkedId) {
                    case R.id.feedback_rd1:
                        type = 2;
                        break;
                    case R.id.feedback_rd2:
                        type = 3;
                        break;
                    case R.id.feedback_rd3:
                        type = 4;
                        break;
                }
            }
        });

        return root;
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Only the first returned image is used, and it is stored by its original path, so both the
     * preview and the upload read the picked file itself. This method does not check the
     * three-image limit; only the add button does.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // Returns when the result holds no images, so a pick that yields nothing leaves the list
        // and the previews unchanged.
        if (images.size() <= 0) {
            return;
        }
        ReleaseImgBean bean = new ReleaseImgBean();
        bean.setImgType("jpg");
        bean.setImgPath(images.get(0).getOriginalPath());
        imgBeans.add(bean);
        updateView();

    }

    /**
     * Hides all three slots first, so a slot whose entry was just deleted disappears. It then
     * loads each entry into the slot matching its index with Glide and shows that slot; entries
     * with an empty path, or past index 2, stay hidden.
     */
    private void updateView() {
        rlPic.setVisibility(View.GONE);
        rlPic2.setVisibility(View.GONE);
        rlPic3.setVisibility(View.GONE);
        for (int i = 0; i < imgBeans.size(); i++) {
            if (TextUtils.isEmpty(imgBeans.get(i).getImgPath())) {
                continue;
            }
            switch (i) {
                case 0:
                    Glide.with(getActivity()).load(imgBeans.get(i).getImgPath()).into(ivPic);
                    rlPic.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    Glide.with(getActivity()).load(imgBeans.get(i).getImgPath()).into(ivPic2);
                    rlPic2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    Glide.with(getActivity()).load(imgBeans.get(i).getImgPath()).into(ivPic3);
                    rlPic3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void configCompress(TakePhoto takePhoto) {
        int maxSize = 500 * 1024;
        int maxPixel = 1600;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog that is still showing when the view is torn down, for example when the
        // user leaves while a submission is still pending.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
