/*
 * Gson type token that keeps the RecommendQuestionsBean type available at runtime for parsing.
 */
package com.torbedor.iReader.ai.bookboy

import com.google.gson.reflect.TypeToken
import com.torbedor.iReader.ai.bean.RecommendQuestionsBean

class AiResponseTypeToken internal constructor() : TypeToken<RecommendQuestionsBean>()
