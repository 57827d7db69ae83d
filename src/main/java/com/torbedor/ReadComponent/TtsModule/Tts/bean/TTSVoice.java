/*
 * Describes a speech voice by id and name, plus gender and flags for local, pointed, empty and
 * selected. Identity rests only on voiceId: equals and hashCode both use it, so two voices with
 * the same id but different names count as one in sets and list lookups. Several checks classify a
 * voice purely from its id text: a "v_" prefix, a "BV" prefix, or membership in the two free ids.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class TTSVoice implements Serializable {

    private String voiceId;

    private String voiceName;

    private int gender;

    private boolean isEmpty = false;

    private boolean isLocal;

    private boolean isPointed;

    private boolean selected;

    public TTSVoice() {

    }

    public TTSVoice(String voiceId, String voiceName) {
        this.voiceId = voiceId;
        this.voiceName = voiceName;
    }

    //当前可免费使用的在线音色id
    public static ArrayList<String> getFreeOnlineVoiceIds() {
        // Builds a new list on each call, so callers may change it. The same two ids are
        // hard-coded in isFreeOnlineVoice, so change both together.
        ArrayList<String> set = new ArrayList<>();
        set.add("BV107_streaming");
        set.add("BV412_streaming");
        return set;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-TTSVoice argument is never equal. Two voices with null ids are equal,
        // since Objects.equals treats two nulls as equal.
        if (obj == null) {
            return false;
        } else if (obj instanceof TTSVoice) {
            return Objects.equals(((TTSVoice) obj).voiceId, this.voiceId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal voices get equal hashes. A null id
        // hashes to 0.
        return Objects.hashCode(voiceId);
    }

    public int getGender() {
        return gender;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public boolean isBaiduOrVolcanoTTS() {
        // True for a null or empty id and for any id not starting with "v_". For example,
        // "BV107_streaming" gives true and "v_1" gives false.
        return TextUtils.isEmpty(voiceId) || !voiceId.startsWith("v_");
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isFreeOnlineVoice() {
        return !TextUtils.isEmpty(voiceId) && (Objects.equals(voiceId, "BV107_streaming") || Objects.equals(voiceId, "BV412_streaming"));
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isNew() {
        // Ids starting with "BV", such as both free ids, count as new. A null or empty id gives
        // false.
        return !TextUtils.isEmpty(voiceId) && voiceId.startsWith("BV");
    }

    public boolean isPointed() {
        return isPointed;
    }

    public void setEmpty(boolean b) {
        this.isEmpty = b;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLocal(boolean b) {
        isLocal = b;
    }

    public void setPointed(boolean b) {
        this.isPointed = b;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    @NonNull
    @Override
    public String toString() {
        return "voiceId:" + voiceId + " vocieName:" + voiceName + " selected:" + selected + " gender:" + gender + " isLocal:" + isLocal;
    }
}
