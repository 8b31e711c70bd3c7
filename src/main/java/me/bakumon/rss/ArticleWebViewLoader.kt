/*
 * Turns one article into a styled HTML page and loads it into the fragment's WebView. The class is
 * itself a function of `Article?`, so it can be passed wherever an `(Article?) -> Unit` callback
 * is accepted. Each call builds a meta line from the date, author and source, and assembles CSS
 * chosen by the current theme. It then picks the body from the full text or the description and
 * hands the finished page to the WebView. When full text is expected but not yet present, it also
 * asks the fragment's view model to load the article, passing a new `ArticleLoader` that carries
 * the same fragment and `feedId`.
 */
package me.bakumon.rss

import android.text.TextUtils

/**
 * The fragment supplies the activity for the theme check, the view model and the WebView. `feedId`
 * is not read here and is only forwarded to the `ArticleLoader` built for full-text loading.
 */
internal class ArticleWebViewLoader(
    private val fragment: ArticleFragment,
    private val feedId: Int?
) : (Article?) -> Unit {
    override fun invoke(article: Article?) {
        val formatter = TextFormatter()
        // This is a `var` because, when an author or source exists, the meta text becomes that
        // text plus " / " plus this date.
        var pubDate = formatter.formatDate(article?.pubDate)
        // A null article, a null author and an empty author all become "". The `!!` is reached
        // only after `isNullOrEmpty` has returned false, which means the author is not null.
        var authorAndSourceText: String =
            if (article?.author.isNullOrEmpty()) "" else article?.author!!
        val sourceText: String =
            if (article?.source.isNullOrEmpty()) "" else article?.source!!
        // All four combinations are handled. Both present goes to the join with " • ". Only one
        // present keeps that one. Neither present gives "", which skips the meta prefix below.
        authorAndSourceText = when {
            authorAndSourceText.isNotEmpty() && sourceText.isNotEmpty() -> {
                // The arguments go in the order source, separator, author. For source "Blog" and
                // author "Ann", the parts passed are "Blog", " • ", "Ann".
                TextJoiner.join(sourceText, " • ", authorAndSourceText)
            }
            authorAndSourceText.isNotEmpty() -> authorAndSourceText
            sourceText.isNotEmpty() -> sourceText
            else -> ""
        }

        // The combined text is HTML-encoded before it joins the date because `pubDate` is later
        // inserted unescaped into the page markup. The date itself is not encoded here.
        if (authorAndSourceText.isNotEmpty()) {
            pubDate = TextJoiner.join(TextUtils.htmlEncode(authorAndSourceText), " / ", pubDate)
        }

        // `ThemeChecker.isDarkTheme` is given this activity, so the fragment's activity must be a
        // `BaseActivity` at the time the loader runs.
        val baseActivity = fragment.activity as BaseActivity
        // The stylesheet is built from four parts in this order. First come the `:root` colour
        // variables for dark or light. Next are the shared rules, which read those variables. Then
        // come the dark or light `.highlight` token colours, and finally the dark or light
        // `pre`/`code` rules. The theme is checked separately for each themed part. The last part
        // comes after the shared `pre`/`code` rules, so with equal selector weight its values win
        // the cascade. Shared colours should be changed in the `:root` blocks rather than in the
        // rules that use them.
        val css = """${if (ThemeChecker.isDarkTheme(baseActivity)) {
            """
    :root {
    	--background-color: #202020;
    	--title-text-color: #efefef;
    	--text-color: #b8b8b8;
    	--second-text-color: #666666;
    	--meta-text-color: #777777;
    	--hr-color: #444444;
      --table-thead-bg-color: #2a2f36;
      --table-tr-bg-color: #191717;
    }
  """
        } else {
            """
    :root {
    	--background-color: #fff;
    	--title-text-color: #2a2f36;
    	--text-color: #535353;
    	--second-text-color: #a1a1a7;
    	--meta-text-color: #a1a1a7;
    	--hr-color: #f0f0f0;
      --table-thead-bg-color: #2a2f36;
      --table-tr-bg-color: #f4f5f6;
    }
  """
        }}
  
body {
	margin: 0 1.5rem 6rem;
	background: var(--background-color);
	color: var(--text-color);
}

.appRssTitle {
    color: var(--title-text-color);
    width: 100% !important;
    font-size: 22px;
    font-weight: 700;
    letter-spacing: -.02em;
    margin-top: 10px;
}

.appRssMeta {
    color: var(--meta-text-color);
    font-size: 13px;
    margin-bottom: 20px;
}

a {
	text-decoration: none;
	color: var(--text-color);
    border-bottom: 1px solid var(--text-color);
}

figure {
    margin: 0 auto;
    width: 100% !important;
    text-align: center;
}

figcaption {
    font-size: 14px;
    color: var(--second-text-color);
}

img {
    max-width: 100% !important;
    height: auto !important;
    width: auto !important;
    display: block !important;
    margin: auto auto 10px auto !important;
}

iframe {
    max-width: 100%;
    max-height: 100%;
    display: block;
    margin: auto;
}

hr {
    background: var(--hr-color);
    height: 1px;
    border: none;
}

h1,h2,h3,h4,h5,h6 {
	color: var(--title-text-color);
	width: 100% !important;
}

h1 {
	font-size: 22px;
	font-weight: 700;
	line-height: 1.2;
	letter-spacing: -.02em
}

h2 {
	margin-top: 40px;
	font-size: 20px;
	font-weight: 700;
	line-height: 1.2;
	letter-spacing: -.02em
}

h3 {
	margin-top: 40px;
	font-size: 22px;
	font-weight: 600;
	line-height: 1.3;
	letter-spacing: -.02em
}

h4 {
	margin-top: 25px;
	font-size: 17px;
	font-weight: 700;
	line-height: 1.6;
	letter-spacing: 0
}

h5 {
	margin-top: 15px;
	font-size: 17px;
	font-weight: 700;
	line-height: 1.6;
	letter-spacing: 0
}

h6 {
	margin-top: 15px;
	font-size: 17px;
	font-weight: 700;
	line-height: 1.6;
	letter-spacing: 0
}

p {
    white-space: pre-wrap;
    max-width: 100% !important;
    width: 100% !important;
    height: auto;
    word-wrap:break-word;
}

ol,p,ul,summary {
	margin-top: 15px;
	font-size: 15px;
	font-weight: 400;
	line-height: 1.6;
	letter-spacing: 0;
  word-wrap:break-word;
}

blockquote {
	border-left: 3px solid var(--text-color);
	margin-left: 2px;
	margin-right: 0;
	font-style: italic;
	padding: 0 .5rem;
	word-break: break-all;
}

blockquote>p:first-of-type {
	margin-top: 0
}

blockquote>p:last-of-type {
	margin-bottom: 0
}

/* 代码 */
pre {
	overflow: auto;
	padding: 10px;
}

code {
	line-height: 1.4;
	font-size: 14px;
}

/* 表格 */
.table-wrapper {
	overflow-x: auto
}

table {
	max-width: 100%;
	margin: 10px 0;
	border: 2px solid var(--table-thead-bg-color);
}

table thead {
	background: var(--table-thead-bg-color);
	color: #fff;
	text-align: left;
	font-weight: 600
}

table th {
	font-weight: 600
}

table th,table td {
	padding: 10px;
	font-size: 15px;
	font-weight: 400
}

table tr:nth-child(2n) {
	background: var(--table-tr-bg-color)
}

sup a.footnote {
	display: inline-block;
	margin: 0 5px;
	height: 16px;
	width: 16px;
	border-radius: 100%;
	border-bottom: none;
	padding-bottom: 3px;
	background: #f4f5f6;
	font-size: 10px;
	text-align: center;
	color: var(--second-text-color)
}

sup a.footnote:hover {
	background: var(--second-text-color);
	color: #fff
}


${if (ThemeChecker.isDarkTheme(baseActivity)) {
            """
  .highlight {
	display: block;
	line-height: 1.5;
	font-size: 13px;
	overflow: scroll
}

.highlight .highlight {
	padding: 20px;
	margin: 0
}

.highlighter-rouge {
    margin: 0;
	background-color: #151515;
}

.highlight table td { padding: 5px; }
.highlight table pre { margin: 0; }
.highlight, .highlight .w {
  color: #d0d0d0;
  background-color: #151515;
}
.highlight .err {
  color: #151515;
  background-color: #ac4142;
}
.highlight .c, .highlight .ch, .highlight .cd, .highlight .cm, .highlight .cpf, .highlight .c1, .highlight .cs {
  color: #505050;
}
.highlight .cp {
  color: #f4bf75;
}
.highlight .nt {
  color: #f4bf75;
}
.highlight .o, .highlight .ow {
  color: #d0d0d0;
}
.highlight .p, .highlight .pi {
  color: #d0d0d0;
}
.highlight .gi {
  color: #90a959;
}
.highlight .gd {
  color: #ac4142;
}
.highlight .gh {
  color: #6a9fb5;
  background-color: #151515;
  font-weight: bold;
}
.highlight .k, .highlight .kn, .highlight .kp, .highlight .kr, .highlight .kv {
  color: #aa759f;
}
.highlight .kc {
  color: #d28445;
}
.highlight .kt {
  color: #d28445;
}
.highlight .kd {
  color: #d28445;
}
.highlight .s, .highlight .sa, .highlight .sb, .highlight .sc, .highlight .dl, .highlight .sd, .highlight .s2, .highlight .sh, .highlight .sx, .highlight .s1 {
  color: #90a959;
}
.highlight .sr {
  color: #75b5aa;
}
.highlight .si {
  color: #8f5536;
}
.highlight .se {
  color: #8f5536;
}
.highlight .nn {
  color: #f4bf75;
}
.highlight .nc {
  color: #f4bf75;
}
.highlight .no {
  color: #f4bf75;
}
.highlight .na {
  color: #6a9fb5;
}
.highlight .m, .highlight .mb, .highlight .mf, .highlight .mh, .highlight .mi, .highlight .il, .highlight .mo, .highlight .mx {
  color: #90a959;
}
.highlight .ss {
  color: #90a959;
}
"""
        } else {
            """
  .highlight {
	display: block;
	line-height: 1.5;
	font-size: 13px;
	overflow: scroll
}

.highlight .highlight {
	padding: 20px;
	margin: 0
}

.highlighter-rouge {
    margin: 0;
	background-color: #f0f0f0;
}

.highlight .hll {
	background-color: #ffc
}

.highlight {
	background: #f0f0f0
}

.highlight .c {
	color: #60a0b0;
	font-style: italic
}

.highlight .err {
	border: 1px solid red
}

.highlight .k {
	color: #007020;
	font-weight: 700
}

.highlight .o {
	color: #666
}

.highlight .ch {
	color: #60a0b0;
	font-style: italic
}

.highlight .cm {
	color: #60a0b0;
	font-style: italic
}

.highlight .cp {
	color: #007020
}

.highlight .cpf {
	color: #60a0b0;
	font-style: italic
}

.highlight .c1 {
	color: #60a0b0;
	font-style: italic
}

.highlight .cs {
	color: #60a0b0;
	background-color: #fff0f0
}

.highlight .gd {
	color: #a00000
}

.highlight .ge {
	font-style: italic
}

.highlight .gr {
	color: red
}

.highlight .gh {
	color: navy;
	font-weight: 700
}

.highlight .gi {
	color: #00a000
}

.highlight .go {
	color: #888
}

.highlight .gp {
	color: #c65d09;
	font-weight: 700
}

.highlight .gs {
	font-weight: 700
}

.highlight .gu {
	color: purple;
	font-weight: 700
}

.highlight .gt {
	color: #04d
}

.highlight .kc {
	color: #007020;
	font-weight: 700
}

.highlight .kd {
	color: #007020;
	font-weight: 700
}

.highlight .kn {
	color: #007020;
	font-weight: 700
}

.highlight .kp {
	color: #007020
}

.highlight .kr {
	color: #007020;
	font-weight: 700
}

.highlight .kt {
	color: #902000
}

.highlight .m {
	color: #40a070
}

.highlight .s {
	color: #4070a0
}

.highlight .na {
	color: #4070a0
}

.highlight .nb {
	color: #007020
}

.highlight .nc {
	color: #0e84b5;
	font-weight: 700
}

.highlight .no {
	color: #60add5
}

.highlight .nd {
	color: #555;
	font-weight: 700
}

.highlight .ni {
	color: #d55537;
	font-weight: 700
}

.highlight .ne {
	color: #007020
}

.highlight .nf {
	color: #06287e
}

.highlight .nl {
	color: #002070;
	font-weight: 700
}

.highlight .nn {
	color: #0e84b5;
	font-weight: 700
}

.highlight .nt {
	color: #062873;
	font-weight: 700
}

.highlight .nv {
	color: #bb60d5
}

.highlight .ow {
	color: #007020;
	font-weight: 700
}

.highlight .w {
	color: #bbb
}

.highlight .mb {
	color: #40a070
}

.highlight .mf {
	color: #40a070
}

.highlight .mh {
	color: #40a070
}

.highlight .mi {
	color: #40a070
}

.highlight .mo {
	color: #40a070
}

.highlight .sa {
	color: #4070a0
}

.highlight .sb {
	color: #4070a0
}

.highlight .sc {
	color: #4070a0
}

.highlight .dl {
	color: #4070a0
}

.highlight .sd {
	color: #4070a0;
	font-style: italic
}

.highlight .s2 {
	color: #4070a0
}

.highlight .se {
	color: #4070a0;
	font-weight: 700
}

.highlight .sh {
	color: #4070a0
}

.highlight .si {
	color: #70a0d0;
	font-style: italic
}

.highlight .sx {
	color: #c65d09
}

.highlight .sr {
	color: #235388
}

.highlight .s1 {
	color: #4070a0
}

.highlight .ss {
	color: #517918
}

.highlight .bp {
	color: #007020
}

.highlight .fm {
	color: #06287e
}

.highlight .vc {
	color: #bb60d5
}

.highlight .vg {
	color: #bb60d5
}

.highlight .vi {
	color: #bb60d5
}

.highlight .vm {
	color: #bb60d5
}

.highlight .il {
	color: #40a070
}
"""
        }}${if (ThemeChecker.isDarkTheme(baseActivity)) {
            """
  pre {
    background-color: #151515;
    padding: 10px;
    overflow: auto;
	  padding: 10px;
}

pre p {
    margin: 0;
    line-height: 22px
}

code {
    background-color: #151515;
    padding: 0 2px 0 2px;
}

pre code {
    border: none;
    font-weight: 400!important;
    background: none;
    display: block;
    border-radius: 0
}

code, pre code {
    font-size: 14px;
    font-family: Source Code Pro,Consolas,Liberation Mono,Menlo,Courier,monospace
}

code {
    background-color: #151515;
    display: inline-block;
    word-break: break-all;
    padding: 0 5px
}

code, tt {
    border: none;
}

"""
        } else {
            """
  pre {
    background-color: #f0f0f0;
    padding: 10px;
    overflow: auto;
	  padding: 10px;
}

pre p {
    margin: 0;
    line-height: 22px
}

code {
    background-color: #f0f0f0;
    padding: 0 2px 0 2px;
}

pre code {
    border: none;
    font-weight: 400!important;
    background: none;
    display: block;
    border-radius: 0
}

code, pre code {
    font-size: 14px;
    font-family: Source Code Pro,Consolas,Liberation Mono,Menlo,Courier,monospace
}

code {
    background-color: #f0f0f0;
    display: inline-block;
    word-break: break-all;
    padding: 0 5px
}

code, tt {
    border: none;
}

"""
        }}"""

        // `== true` treats a null article the same as one that is not full text. Inside this
        // branch the compiler therefore knows `article` is non-null, which is why
        // `article.content` needs no `?.`.
        val content: String? = if (article?.isFullText() == true) {
            // For full-text articles, `content` holds the full body and `description` holds the
            // shorter text used as a fallback.
            val fullText = article.content
            // Both a null and an empty `content` count as not yet loaded.
            if (fullText.isNullOrEmpty()) {
                // Full text not loaded yet: fetch it and show the description meanwhile
                ArticleFragment.obtainViewModel(fragment).loadArticle(article, ArticleLoader(fragment, feedId))
                // The load request goes out before this page is shown. The description is rendered
                // in the meantime, so the reader sees something at once instead of an empty body.
                article.description
            } else {
                // The full text is used exactly as stored, with no escaping, because it is meant
                // to be rendered as HTML markup.
                fullText
            }
        } else {
            // Non-full-text articles show their description. A null article produces null here,
            // which the template turns into an empty body.
            article?.description
        }

        // The title is HTML-encoded, but `content` and `pubDate` are inserted as raw markup. The
        // viewport tag sets the page to device width and turns off pinch zoom
        // (`user-scalable=no`), relying on the CSS to fit images, iframes and tables to the
        // screen.
        val html = """ 
<!DOCTYPE html>
<html>
  <head>
      <meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no" /> 
      <style>
          $css
      </style>
  </head>
  <body>
      <div class="appRssTitle">${TextUtils.htmlEncode(article?.title!!)}</div>
      <div class="appRssMeta">$pubDate</div>
      ${content ?: ""}
  </body>
</html>
  """
        // The WebView is fetched through the fragment's companion helper each time, not held by
        // this loader.
        val webView = ArticleFragment.obtainWebView(fragment)
        // Passing the article link as the base URL makes relative links and image paths in the
        // content resolve against the article's own page. The history URL is null, and the MIME
        // type and encoding are fixed to `text/html` and UTF-8 to match the template.
        webView.loadDataWithBaseURL(article?.link, html, "text/html", "utf-8", null)
    }
}
