/*
 * Runs a feedback form: the user types a message, picks one of three category labels, optionally
 * attaches up to four gallery images and sends everything as one multipart POST. onCreateView
 * builds the labels, wires every listener and holds the submit handler. The gallery result arrives
 * in takeSuccess, which appends to imgBeans and calls updateView to redraw the four fixed preview
 * slots by list position. The text watcher sets canClick, the label list sets type, and the submit
 * handler reads both plus imgBeans. A response code of 0 closes the host activity.
 */
package com.em.eminsurance.activity.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.em.eminsurance.R;
import com.em.eminsurance.adapter.LabelAdapter2;
import com.em.eminsurance.base.ServiceAPI;
import com.em.eminsurance.bean.Labelbean;
import com.em.eminsurance.bean.ReleaseImgBean;
import com.em.eminsurance.util.NetworkUtils;
import com.em.eminsurance.util.SystemUtil;
import com.em.eminsurance.util.ToastUtil;
import com.em.eminsurance.view.LoadingDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见收集
 **/
public class Feedback2EmFragment extends TakePhotoFragment {
    /**
     * Each preview slot N has a container rlPicN, a thumbnail ivPicN and a delete button ivPicND,
     * and it always shows the imgBeans entry at index N-1.
     */
    ImageView ivPic;
    TextView tvNum;
    ImageView ivPicD;
    RelativeLayout rlPic;
    RelativeLayout rlPic2;
    RelativeLayout rlPic3;
    RelativeLayout rlPic4;
    ImageView ivPic2;
    ImageView ivPic2D;
    ImageView ivPic3;
    ImageView ivPic3D;
    ImageView ivPic4;
    ImageView ivPic4D;
    TextView tvNumPic;
    TextView submitTV;
    /**
     * Endpoint that the whole form is posted to as multipart data.
     */
    private static final String FEEDBACK_URL = ServiceAPI.LookbackUrl + "/feedBack/saveFeedBack";

    /**
     * The order of these labels defines the feedBackType number sent to the server, because the
     * selected index is sent as is.
     */
    ArrayList<Labelbean> labelbeans = new ArrayList<>();
    RecyclerView rvLabel2;
    LabelAdapter2 labelAdapter2;
    /**
     * Index of the selected label, sent as feedBackType; it starts at 0 to match the first label,
     * which is preselected.
     */
    private int type = 0;
    /**
     * Gate for the submit button, changed only by the text watcher; it stays false until the
     * message has at least 5 characters.
     */
    private boolean canClick = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_em, null);
        ((TextView)view.findViewById(R.id.tv_bar_center)).setText("意见反馈");

        // Only the first label starts selected, which keeps the highlighted label consistent with
        // type = 0.
        labelbeans.add(new Labelbean("问题", true));
        labelbeans.add(new Labelbean("建议", false));
        labelbeans.add(new Labelbean("其他", false));
        tvNum = view.findViewById(R.id.tv_num);
        EditText txtET = view.findViewById(R.id.feedback_txt);
        EditText phoneET = view.findViewById(R.id.feedback_phonenumber);
        rvLabel2 = view.findViewById(R.id.rv_label_2);
        txtET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: after 3 characters the counter reads "(必填 3/200)", submit is dimmed to
                // 0.3 and disabled; at 5 it turns fully opaque and enabled. submitTV is assigned
                // further down, but this only runs once the user types, after onCreateView has
                // returned.
                tvNum.setText("(必填 " + s.length() + "/200)");
                if (s.length() < 5) {
                    submitTV.setAlpha(0.3f);
                    canClick = false;
                } else {
                    canClick = true;
                    submitTV.setAlpha(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Keeps exactly one label selected: the clicked position is marked, all others are
        // cleared, and the whole list is redrawn.
        labelAdapter2 = new LabelAdapter2(labelbeans, getActivity(), new LabelAdapter2.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                type = position;
                for (int j = 0; j < labelbeans.size(); j++) {
                    if (j == type) {
                        labelbeans.get(j).setClick(true);
                    } else {
                        labelbeans.get(j).setClick(false);
                    }
                }
                labelAdapter2.notifyDataSetChanged();
            }
        });
        // Shows the labels in a single horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvLabel2.setLayoutManager(manager);
        rvLabel2.setAdapter(labelAdapter2);

        ivPic = view.findViewById(R.id.iv_pic);
        tvNumPic = view.findViewById(R.id.tv_num_pic);
        ivPicD = view.findViewById(R.id.iv_pic_d);
        rlPic = view.findViewById(R.id.rl_pic);
        ivPic2 = view.findViewById(R.id.iv_pic2);
        ivPic2D = view.findViewById(R.id.iv_pic2_d);
        rlPic2 = view.findViewById(R.id.rl_pic_2);
        ivPic3 = view.findViewById(R.id.iv_pic3);
        ivPic3D = view.findViewById(R.id.iv_pic3_d);
        rlPic3 = view.findViewById(R.id.rl_pic_3);
        ivPic4 = view.findViewById(R.id.iv_pic4);
        ivPic4D = view.findViewById(R.id.iv_pic4_d);
        rlPic4 = view.findViewById(R.id.rl_pic_4);
        // Each delete button removes the image at its own slot index only if that index exists.
        // Removal shifts later entries down, and updateView then redraws, so deleting slot 2 of
        // three images moves the third image into slot 2.
        ivPicD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgBeans.size() > 0) {
                    imgBeans.remove(0);
                    updateView();
                }
            }
        });
        ivPic2D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgBeans.size() > 1) {
                    imgBeans.remove(1);
                    updateView();
                }
            }
        });
        ivPic3D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgBeans.size() > 2) {
                    imgBeans.remove(2);
                    updateView();
                }
            }
        });
        ivPic4D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgBeans.size() > 3) {
                    imgBeans.remove(3);
                    updateView();
                }
            }
        });

        view.findViewById(R.id.btn_add_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap of four matches the four preview slots and the four feedbackImage parts.
                if (imgBeans.size() >= 4) {
                    ToastUtil.show(getActivity(), "最多可以上传4张图片");
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory(), "/takephoto/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                CropOptions cropOptions = new CropOptions.Builder().setAspectX(5).setAspectY(8).setWithOwnCrop(true).create();
                // Compression is configured before the gallery opens so the picked image comes
                // back with the compressed path that takeSuccess reads.
                TakePhoto takePhoto = getTakePhoto();
                configCompress(takePhoto);
                takePhoto.onPickFromGallery();
            }
        });
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        submitTV = view.findViewById(R.id.tv_bar_right);
        submitTV.setText("提交");
        submitTV.setVisibility(View.VISIBLE);
        // Submit handler. It returns early when the message is too short, blank or too long, then
        // builds the form and posts it.
        view.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick) return;
                // Only plain spaces are stripped for this check, so "   " counts as empty and is
                // rejected.
                boolean content = txtET.getText().toString().replace(" ", "").equals("");
                if (content) {
                    Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Messages longer than 240 characters are rejected here, before any request is
                // made.
                if (txtET.getText().toString().length() > 240) {
                    Toast.makeText(getActivity(), "内容不超过240个字", Toast.LENGTH_SHORT).show();
                    return;
                }

                HttpParams httpParams = new HttpParams();
                httpParams.put("appType", "Android");
                httpParams.put("appVersion", SystemUtil.getVersionCode(getActivity()));// 内部版本号
                httpParams.put("deviceId", "");
                httpParams.put("deviceType", "phone");
                httpParams.put("environ", "bag");
                httpParams.put("feedBackContent", txtET.getText().toString());// 用户反馈信息
                httpParams.put("feedBackType", type + "");// 反馈类型 0、问题 1、建议 2、其他
                httpParams.put("insServerVersion", "");
                httpParams.put("insUserId", "");
                httpParams.put("miniProgramVersion", "");
                httpParams.put("environ", NetworkUtils.getInterface0(getActivity()));
                // The phone number is sent Base64-encoded with the Base64.DEFAULT flags; an empty
                // field encodes to an empty string.
                httpParams.put("phone", Base64.encodeToString(phoneET.getText().toString().getBytes(), Base64.DEFAULT));
                // List positions map to parts feedbackImage1 to feedbackImage4; an entry with an
                // empty path is skipped, leaving its part number unused.
                for (int i = 0; i < imgBeans.size(); i++) {
                    if (!TextUtils.isEmpty(imgBeans.get(i).getImgPath())) {
                        switch (i) {
                            case 0:
                                httpParams.put("feedbackImage1", new File(imgBeans.get(i).getImgPath()));
                                break;
                            case 1:
                                httpParams.put("feedbackImage2", new File(imgBeans.get(i).getImgPath()));
                                break;
                            case 2:
                                httpParams.put("feedbackImage3", new File(imgBeans.get(i).getImgPath()));
                                break;
                            case 3:
                                httpParams.put("feedbackImage4", new File(imgBeans.get(i).getImgPath()));
                                break;
                        }
                    }
                }

                // Multipart POST tagged with the click listener instance. The callbacks below show
                // the loading dialog, handle the reply and hide the dialog when the request ends.
                OkGo.<String>post(FEEDBACK_URL)
                        .tag(this)
                        .isMultipart(true)
                        .params(httpParams)
                        .execute(new StringCallback() {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);
                                // The dialog is created once and reused for later submissions.
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(getActivity());
                                }
                                loadingDialog.show();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.d("Feedback2EmFragment", response.body());
                                // The user may have left the screen while the form was sent.
                                if (getActivity() == null) {
                                    return;
                                }
                                // The reply must be JSON with an integer code. 0 shows a success
                                // toast and finishes the activity; any other code shows the
                                // server's message. A parse error is only printed, and onFinish
                                // still hides the dialog.
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                                        getActivity().finish();
                                    } else {
                                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Runs when the request ends, whether it succeeded or failed, so
                                // the dialog never stays up.
                                if (null != loadingDialog)
                                    loadingDialog.dismiss();
                                super.onFinish();
                            }
                        });
            }
        });
        return view;
    }

    /**
     * Cancelling the gallery only runs the base behaviour; imgBeans is left unchanged.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * A failed pick only runs the base behaviour; no image is added.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    private LoadingDialog loadingDialog;
    /**
     * The shared image list, in slot order. takeSuccess appends to it, the delete buttons remove
     * from it, and updateView and the submit handler read it.
     */
    private List<ReleaseImgBean> imgBeans = new LinkedList<>();
    private Gson gson = new Gson();
    private ArrayList<String> selectPicList = new ArrayList<>();

    /**
     * Only the first returned image is kept, stored by its compressed path; an empty result leaves
     * the list and the preview unchanged.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        if (images.size() <= 0) return;
        ReleaseImgBean bean = new ReleaseImgBean();
        bean.setImgType("jpg");
        bean.setImgPath(images.get(0).getCompressPath());
        imgBeans.add(bean);
        updateView();
    }

    /**
     * Hides all four slots, then shows slot i+1 for each entry with a non-empty path. With two
     * images, slots 1 and 2 are shown and the counter reads "(选填 2/4)".
     */
    private void updateView() {
        rlPic.setVisibility(View.GONE);
        rlPic2.setVisibility(View.GONE);
        rlPic3.setVisibility(View.GONE);
        rlPic4.setVisibility(View.GONE);
        for (int i = 0; i < imgBeans.size(); i++) {
            if (!TextUtils.isEmpty(imgBeans.get(i).getImgPath())) {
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
                    case 3:
                        Glide.with(getActivity()).load(imgBeans.get(i).getImgPath()).into(ivPic4);
                        rlPic4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        tvNumPic.setText("(选填 " + imgBeans.size() + "/4)");
    }

    /**
     * 压缩图像
     */
    private void configCompress(TakePhoto takePhoto) {
        // Compressed output is capped at 500 KB and 1600 pixels. false means the uncompressed
        // original is not kept as a separate file.
        boolean enableRawFile = false;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(500 * 1024)
                .setMaxPixel(1600)
                .create();
        takePhoto.onEnableCompress(config, enableRawFile);
    }

    /**
     * Dismisses the loading dialog if the view is destroyed while a request is still running, so
     * it does not outlive its screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }
}
