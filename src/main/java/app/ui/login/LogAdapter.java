package app.ui.login;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import base.Activity2;

import codec.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 一个轻量级的日志查看器适配器.
 */
public final class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public final Pattern linePattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));

    public final ArrayList<String> logLines = new ArrayList<>();

    public Activity2 activity;

    public ForegroundColorSpan timeColor;

    /** 其他日志级别. */
    public ForegroundColorSpan infoColor;

    /** 仅警告和错误级别. */
    public ForegroundColorSpan alertColor;



    public LogAdapter() {

    }

    @Override
    public int getItemCount() {
        return this.logLines.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        String line = this.logLines.get(pos);

        if (line.length() >= 25) {
            // 尝试格式化日志.
            if (this.linePattern.matcher(line).find()) {
                int separatorIndex = line.indexOf(':', 24);
                if (separatorIndex >= 0) {
                    // 根据日志级别选择级别和标签的前景色.
                    char levelChar = line.charAt(24);
                    ForegroundColorSpan messageColor;
                    if (levelChar == 'W' || levelChar == 'E') {
                        messageColor = this.alertColor;
                    } else {
                        messageColor = this.infoColor;
                    }

                    SpannableString ss = new SpannableString(line.substring(0, separatorIndex + 1) + '\n' + line.substring(separatorIndex + 1));

                    // 时间.
                    ss.setSpan(this.timeColor, 0, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 日志级别和标签.
                    ss.setSpan(messageColor, 24, separatorIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ((LogViewHolder) holder).logText.setText(ss);
                    return;
                }
            }
        }

        // 回退到原始输出.
        ((LogViewHolder) holder).logText.setText(line);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.activity = (Activity2) parent.getContext();
        Resources resources = this.activity.getResources();
        this.timeColor = new ForegroundColorSpan(resources.getColor(2131099694));
        this.infoColor = new ForegroundColorSpan(resources.getColor(2131099768));
        this.alertColor = new ForegroundColorSpan(resources.getColor(2131100479));

        View view = LayoutInflater.from(this.activity).inflate(2131492945, parent, false);
        LogViewHolder holder = new LogViewHolder(view);
        holder.logText = view.findViewById(2131296407);
        return holder;
    }
}
