#!/usr/bin/env python3
"""resgen: add to src/main/res the resources that given Java/Kotlin files reference.

Usage:
  python3 build/resgen.py [options] PATH...      (PATH: a source file or a folder, recursive)
Options:
  --root DIR      project root (default: the folder above build/)
  --dry-run       print what would be added, write nothing
  --verify        after writing, link with aapt (-J /tmp/resgen-r -F /tmp/resgen.ap_) and check
                  the styleable indices the code reads by number
  --verify-only   only link and check
  -v              verbose: where each id went and why

Merges into what is there: an existing value, file or layout view is never rewritten or removed;
layouts this tool wrote (marked `resgen`) get views appended for ids they lack; hand-written
layouts are left alone (reported). A second run with the same input adds nothing.
"""
import argparse
import colorsys
import glob
import hashlib
import os
import re
import struct
import subprocess
import sys
import xml.etree.ElementTree as ET
import zlib

APP_PKG = 'com.garlazo.kgc'
FRAMEWORK_APK = '/usr/share/android-framework-res/framework-res.apk'
MARK = 'resgen'
TEXT_COLOR = '#FF333333'

RES_TYPES = ('layout', 'id', 'string', 'color', 'dimen', 'drawable', 'mipmap', 'anim', 'array',
             'style', 'raw', 'styleable', 'attr', 'bool', 'integer', 'xml', 'font', 'menu',
             'animator', 'plurals')

# ----------------------------------------------------------------------------- source lexing


def blank_comments(src, kotlin):
    """Return (code, struct): code has comments blanked; struct also blanks string/char contents.
    Offsets and newlines are preserved."""
    code = list(src)
    st = list(src)
    i, n = 0, len(src)

    def blank(buf, a, b):
        for k in range(a, b):
            if buf[k] != '\n':
                buf[k] = ' '

    while i < n:
        c = src[i]
        if src.startswith('//', i):
            j = src.find('\n', i)
            j = n if j < 0 else j
            blank(code, i, j)
            blank(st, i, j)
            i = j
        elif src.startswith('/*', i):
            j = src.find('*/', i + 2)
            j = n if j < 0 else j + 2
            blank(code, i, j)
            blank(st, i, j)
            i = j
        elif src.startswith('"""', i):
            j = src.find('"""', i + 3)
            j = n if j < 0 else j + 3
            blank(st, i + 3, max(i + 3, j - 3))
            i = j
        elif c == '"':
            j = i + 1
            depth = 0
            while j < n:
                if src[j] == '\\':
                    j += 2
                    continue
                if kotlin and src.startswith('${', j):
                    depth += 1
                    j += 2
                    continue
                if depth and src[j] == '}':
                    depth -= 1
                elif not depth and src[j] == '"':
                    break
                elif src[j] == '\n':
                    break
                j += 1
            blank(st, i + 1, j)
            i = j + 1
        elif c == "'":
            j = i + 1
            while j < n and src[j] != "'" and src[j] != '\n':
                j += 2 if src[j] == '\\' else 1
            blank(st, i + 1, j)
            i = j + 1
        else:
            i += 1
    return ''.join(code), ''.join(st)


def match_brace(s, i, open_c='{', close_c='}'):
    """s[i] == open_c; return index of the matching close (or len(s)-1)."""
    d = 0
    for k in range(i, len(s)):
        if s[k] == open_c:
            d += 1
        elif s[k] == close_c:
            d -= 1
            if d == 0:
                return k
    return len(s) - 1


def match_paren_back(s, i):
    """s[i] == ')' ; index of the matching '('."""
    d = 0
    for k in range(i, -1, -1):
        if s[k] in ')]':
            d += 1
        elif s[k] in '([':
            d -= 1
            if d == 0:
                return k
    return 0


# ----------------------------------------------------------------------------- source files


class Scope:
    def __init__(self, name, start, end, header_start, parent=None, anon_of=None, supers=()):
        self.name, self.start, self.end = name, start, end
        self.header_start = header_start
        self.parent = parent
        self.anon_of = anon_of
        self.supers = list(supers)

    def contains(self, p):
        return self.start < p < self.end

    def __repr__(self):
        return 'Scope(%s %d-%d)' % (self.name, self.start, self.end)


CLASS_RE = re.compile(r'\b(?:class|interface|object|record|enum(?:\s+class)?)\s+([A-Za-z_]\w*)')
KOBJ_RE = re.compile(r'\b(?:companion\s+)?object\s*(?::\s*([\w.]+)[^{}\n]*?)?\{')
NEW_RE = re.compile(r'\bnew\s+([A-Z][\w.]*)\s*(?:<[^(){};]*>)?\s*\(')


class SourceFile:
    def __init__(self, path, rel):
        self.path, self.rel = path, rel
        self.kotlin = path.endswith('.kt')
        with open(path, encoding='utf-8', errors='replace') as f:
            self.src = f.read()
        self.code, self.struct = blank_comments(self.src, self.kotlin)
        m = re.search(r'^\s*package\s+([\w.]+)', self.code, re.M)
        self.package = m.group(1) if m else ''
        self.imports = {}          # simple name -> FQN
        self.aliases = {}          # alias -> 'R.type' or 'R'
        self.other_r = None
        self.synthetic = []        # (layout, is_view_import)
        for m in re.finditer(r'^\s*import\s+([\w.]+)(?:\.\*)?(?:\s+as\s+(\w+))?\s*;?\s*$', self.code, re.M):
            fq, alias = m.group(1), m.group(2)
            line = m.group(0)
            sm = re.match(r'kotlinx\.android\.synthetic\.main\.(\w+)(\.view)?$', fq)
            if sm:
                self.synthetic.append((sm.group(1), bool(sm.group(2)), m.start()))
                continue
            if line.rstrip().rstrip(';').endswith('.*'):
                continue
            if fq == APP_PKG + '.R':
                if alias:
                    self.aliases[alias] = 'R'
                continue
            rm = re.match(re.escape(APP_PKG) + r'\.R\.(\w+)$', fq)
            if rm:
                self.aliases[alias or rm.group(1)] = 'R.' + rm.group(1)
                continue
            if fq.endswith('.R') and not alias:
                self.other_r = fq
            self.imports[alias or fq.rsplit('.', 1)[-1]] = fq
        self._norm()
        self._scopes()

    def _norm(self):
        """Rewrite alias / fully qualified references of the app's R to plain R.type.name, keeping
        offsets (pad with spaces)."""
        code = self.code

        def sub(pattern, repl_fn):
            nonlocal code
            out, last = [], 0
            for m in re.finditer(pattern, code):
                rep = repl_fn(m)
                if rep is None:
                    continue
                rep = rep.rjust(len(m.group(0)))  # keep offsets
                out.append(code[last:m.start()])
                out.append(rep)
                last = m.end()
            out.append(code[last:])
            code = ''.join(out)
        sub(r'(?<![\w.])' + re.escape(APP_PKG) + r'\.R\.', lambda m: 'R.')
        for alias, target in self.aliases.items():
            if target == 'R':
                sub(r'(?<![\w.])' + re.escape(alias) + r'\.', lambda m: 'R.')
            else:
                sub(r'(?<![\w.])' + re.escape(alias) + r'\.(?=\w)', lambda m, t=target: t + '.')
        self.code = code

    def _scopes(self):
        s = self.struct
        scopes = []
        seen = {}
        for m in CLASS_RE.finditer(s):
            # skip `::class`, `.class`
            pre = s[max(0, m.start() - 2):m.start()]
            if pre.endswith(':') or pre.endswith('.'):
                continue
            j = m.end()
            # find the body brace: stop at newline-level declarations without body
            depth = 0
            k = j
            body = -1
            while k < len(s):
                ch = s[k]
                if ch in '(<':
                    depth += 1
                elif ch in ')>':
                    depth -= 1
                elif ch == '{' and depth <= 0:
                    body = k
                    break
                elif ch in ';=' and depth <= 0:
                    break
                elif ch == '}' and depth <= 0:
                    break
                elif ch == '\n' and depth <= 0 and self.kotlin:
                    # a Kotlin header may continue on the next line (": Base(...)", "{")
                    rest = s[k + 1:]
                    nxt = rest.lstrip()
                    if not (nxt.startswith(':') or nxt.startswith('{') or nxt.startswith(',')
                            or s[:k].rstrip().endswith((',', ':', '(')) or nxt.startswith('where')):
                        break
                k += 1
            if body < 0:
                continue
            header = s[m.end():body]
            supers = re.findall(r'(?:extends|implements|:)\s*([A-Z][\w.]*)', header)
            supers += re.findall(r',\s*([A-Z][\w.]*)', header)
            sc = Scope(m.group(1), body, match_brace(s, body), m.start(), supers=supers)
            seen[body] = sc
        for m in KOBJ_RE.finditer(s):
            body = m.end() - 1
            if body in seen:
                continue
            seen[body] = Scope('<object>', body, match_brace(s, body), m.start(),
                               anon_of=m.group(1), supers=[m.group(1)] if m.group(1) else [])
        for m in NEW_RE.finditer(s):
            op = m.end() - 1
            cl = match_brace(s, op, '(', ')')
            rest = s[cl + 1:cl + 40]
            mm = re.match(r'\s*\{', rest)
            if mm:
                body = cl + 1 + mm.end() - 1
                if body not in seen:
                    seen[body] = Scope('<anon %s>' % m.group(1), body, match_brace(s, body),
                                       m.start(), anon_of=m.group(1), supers=[m.group(1)])
        scopes = sorted(seen.values(), key=lambda x: (x.start, -x.end))
        for sc in scopes:
            par = None
            for o in scopes:
                if o is not sc and o.start < sc.start and o.end >= sc.end:
                    if par is None or o.start > par.start:
                        par = o
            sc.parent = par
        self.scopes = scopes

    def scope_at(self, p):
        best = None
        for sc in self.scopes:
            if sc.contains(p) and (best is None or sc.start > best.start):
                best = sc
        return best

    def line_of(self, p):
        return self.src.count('\n', 0, p) + 1


# ----------------------------------------------------------------------------- knowledge

FRAMEWORK_SIMPLE_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')

# superclass table for well-known views (fallback when javap / sources don't answer)
KNOWN_SUPER = {
    'android.view.View': None,
    'android.view.ViewGroup': 'android.view.View',
    'android.view.SurfaceView': 'android.view.View',
    'android.view.TextureView': 'android.view.View',
    'android.widget.TextView': 'android.view.View',
    'android.widget.EditText': 'android.widget.TextView',
    'android.widget.AutoCompleteTextView': 'android.widget.EditText',
    'android.widget.Button': 'android.widget.TextView',
    'android.widget.CompoundButton': 'android.widget.Button',
    'android.widget.CheckBox': 'android.widget.CompoundButton',
    'android.widget.RadioButton': 'android.widget.CompoundButton',
    'android.widget.Switch': 'android.widget.CompoundButton',
    'android.widget.ToggleButton': 'android.widget.CompoundButton',
    'android.widget.CheckedTextView': 'android.widget.TextView',
    'android.widget.ImageView': 'android.view.View',
    'android.widget.ImageButton': 'android.widget.ImageView',
    'android.widget.ProgressBar': 'android.view.View',
    'android.widget.AbsSeekBar': 'android.widget.ProgressBar',
    'android.widget.SeekBar': 'android.widget.AbsSeekBar',
    'android.widget.RatingBar': 'android.widget.AbsSeekBar',
    'android.widget.LinearLayout': 'android.view.ViewGroup',
    'android.widget.RadioGroup': 'android.widget.LinearLayout',
    'android.widget.RelativeLayout': 'android.view.ViewGroup',
    'android.widget.FrameLayout': 'android.view.ViewGroup',
    'android.widget.ScrollView': 'android.widget.FrameLayout',
    'android.widget.HorizontalScrollView': 'android.widget.FrameLayout',
    'android.widget.AdapterView': 'android.view.ViewGroup',
    'android.widget.AbsListView': 'android.widget.AdapterView',
    'android.widget.ListView': 'android.widget.AbsListView',
    'android.widget.GridView': 'android.widget.AbsListView',
    'android.widget.AbsoluteLayout': 'android.view.ViewGroup',
    'android.webkit.WebView': 'android.widget.AbsoluteLayout',
    'android.widget.VideoView': 'android.view.SurfaceView',
    'android.widget.Space': 'android.view.View',
    'androidx.recyclerview.widget.RecyclerView': 'android.view.ViewGroup',
    'androidx.viewpager.widget.ViewPager': 'android.view.ViewGroup',
    'androidx.viewpager2.widget.ViewPager2': 'android.view.ViewGroup',
    'androidx.constraintlayout.widget.ConstraintLayout': 'android.view.ViewGroup',
    'androidx.core.widget.NestedScrollView': 'android.widget.FrameLayout',
    'androidx.cardview.widget.CardView': 'android.widget.FrameLayout',
    'androidx.appcompat.widget.AppCompatTextView': 'android.widget.TextView',
    'androidx.appcompat.widget.AppCompatEditText': 'android.widget.EditText',
    'androidx.appcompat.widget.AppCompatButton': 'android.widget.Button',
    'androidx.appcompat.widget.AppCompatImageView': 'android.widget.ImageView',
    'androidx.appcompat.widget.AppCompatCheckBox': 'android.widget.CheckBox',
    'com.google.android.material.tabs.TabLayout': 'android.widget.HorizontalScrollView',
    'com.scwang.smart.refresh.layout.SmartRefreshLayout': 'android.view.ViewGroup',
    'com.youth.banner.Banner': 'android.widget.FrameLayout',
    'xyz.doikki.videoplayer.player.VideoView': 'android.widget.FrameLayout',
}
ABSTRACT_REPLACE = {
    'android.view.ViewGroup': 'android.widget.FrameLayout',
    'android.widget.CompoundButton': 'android.widget.CheckBox',
    'android.widget.AbsListView': 'android.widget.ListView',
    'android.widget.AdapterView': 'android.widget.ListView',
    'android.widget.AbsSeekBar': 'android.widget.SeekBar',
}

V = 'android.view.View'
TV = 'android.widget.TextView'
IV = 'android.widget.ImageView'
ET_ = 'android.widget.EditText'
RV = 'androidx.recyclerview.widget.RecyclerView'
SRL = 'com.scwang.smart.refresh.layout.SmartRefreshLayout'
VP = 'androidx.viewpager.widget.ViewPager'
VP2 = 'androidx.viewpager2.widget.ViewPager2'
LL = 'android.widget.LinearLayout'

# id name prefixes (first word) and suffixes (last word) -> class
PREFIX = [
    ('tv', TV), ('txt', TV), ('text', TV), ('lab', TV), ('label', TV),
    ('iv', IV), ('img', IV), ('image', IV), ('icon', IV), ('pic', IV), ('avatar', IV),
    ('rv', RV), ('recycler', RV), ('recyclerview', RV),
    ('et', ET_), ('edit', ET_), ('edt', ET_), ('input', ET_),
    ('ll', LL), ('rl', 'android.widget.RelativeLayout'), ('fl', 'android.widget.FrameLayout'),
    ('cl', 'androidx.constraintlayout.widget.ConstraintLayout'),
    ('btn', 'android.widget.Button'), ('bt', 'android.widget.Button'), ('button', 'android.widget.Button'),
    ('cb', 'android.widget.CheckBox'), ('ck', 'android.widget.CheckBox'), ('check', 'android.widget.CheckBox'),
    ('checkbox', 'android.widget.CheckBox'),
    ('rb', 'android.widget.RadioButton'), ('rg', 'android.widget.RadioGroup'),
    ('sv', 'android.widget.ScrollView'), ('scroll', 'android.widget.ScrollView'),
    ('hsv', 'android.widget.HorizontalScrollView'),
    ('nsv', 'androidx.core.widget.NestedScrollView'), ('nested', 'androidx.core.widget.NestedScrollView'),
    ('vp', VP), ('viewpager', VP), ('vp2', VP2),
    ('srl', SRL), ('refresh', SRL), ('smart', SRL),
    ('pb', 'android.widget.ProgressBar'), ('progress', 'android.widget.ProgressBar'),
    ('sb', 'android.widget.SeekBar'), ('seekbar', 'android.widget.SeekBar'), ('seek', 'android.widget.SeekBar'),
    ('wv', 'android.webkit.WebView'), ('web', 'android.webkit.WebView'), ('webview', 'android.webkit.WebView'),
    ('tab', 'com.google.android.material.tabs.TabLayout'), ('tl', 'com.google.android.material.tabs.TabLayout'),
    ('lv', 'android.widget.ListView'), ('gv', 'android.widget.GridView'),
    ('banner', 'com.youth.banner.Banner'),
    ('sw', 'android.widget.Switch'), ('switch', 'android.widget.Switch'),
    ('v', V), ('view', V), ('line', V), ('divider', V), ('space', V),
    ('layout', LL), ('container', 'android.widget.FrameLayout'),
    ('card', 'androidx.cardview.widget.CardView'), ('cv', 'androidx.cardview.widget.CardView'),
]
PREFIX_D = dict(PREFIX)
SUFFIX = {'tv': TV, 'text': TV, 'txt': TV, 'iv': IV, 'img': IV, 'image': IV, 'icon': IV,
          'btn': 'android.widget.Button', 'button': 'android.widget.Button',
          'rv': RV, 'recyclerview': RV, 'et': ET_, 'edit': ET_, 'viewpager': VP, 'pager': VP,
          'seekbar': 'android.widget.SeekBar', 'gv': 'android.widget.GridView',
          'lv': 'android.widget.ListView', 'layout': LL, 'line': V, 'view': V, 'indicator': V,
          'checkbox': 'android.widget.CheckBox', 'webview': 'android.webkit.WebView'}

# member used on the view -> class it implies
USAGE = [
    (r'setText|text|setHint|hint|setTextColor|textColor|setTextSize|textSize|setTypeface|typeface|'
     r'setMovementMethod|movementMethod|setHighlightColor|highlightColor|setMaxLines|maxLines|'
     r'setLines|setEllipsize|ellipsize|setCompoundDrawables\w*|setLineSpacing|paint|setSingleLine|'
     r'append|setGravity|gravity|setTextAppearance', TV),
    (r'addTextChangedListener|doAfterTextChanged|doOnTextChanged|setSelection|selectionStart|'
     r'selectionEnd|setInputType|inputType|setImeOptions|setOnEditorActionListener', ET_),
    (r'setImageResource|setImageBitmap|setImageDrawable|setImageURI|setScaleType|scaleType|'
     r'imageTintList|setImageTintList|setImageLevel', IV),
    (r'setLayoutManager|layoutManager|addItemDecoration|addOnScrollListener|scrollToPosition|'
     r'smoothScrollToPosition|setHasFixedSize|setItemAnimator|itemAnimator|setAdapter|adapter', RV),
    (r'setOnRefreshListener|setOnLoadMoreListener|setOnRefreshLoadMoreListener|finishRefresh|'
     r'finishLoadMore|finishLoadMoreWithNoMoreData|autoRefresh|autoLoadMore|setEnableLoadMore|'
     r'setEnableRefresh|setRefreshHeader|setRefreshFooter|setNoMoreData|setEnableAutoLoadMore|'
     r'setEnableLoadMoreWhenContentNotFull|resetNoMoreData|setEnableOverScrollDrag', SRL),
    (r'setCurrentItem|currentItem|addOnPageChangeListener|setOffscreenPageLimit|'
     r'offscreenPageLimit|setPageTransformer', VP),
    (r'registerOnPageChangeCallback|setUserInputEnabled|isUserInputEnabled', VP2),
    (r'setChecked|isChecked|setOnCheckedChangeListener|toggle', 'android.widget.CheckBox'),
    (r'setOnSeekBarChangeListener', 'android.widget.SeekBar'),
    (r'setProgress|progress|setMax|max|setSecondaryProgress', 'android.widget.ProgressBar'),
    (r'loadUrl|loadData|loadDataWithBaseURL|settings|getSettings|setWebViewClient|'
     r'setWebChromeClient|evaluateJavascript|addJavascriptInterface|canGoBack|goBack', 'android.webkit.WebView'),
    (r'addTab|newTab|setupWithViewPager|addOnTabSelectedListener|getTabAt|tabCount|'
     r'selectedTabPosition|setTabMode', 'com.google.android.material.tabs.TabLayout'),
    (r'addBannerLifecycleObserver|setIndicator|setBannerRound|setBannerGalleryEffect|'
     r'setLoopTime|isAutoLoop|setOnBannerListener|setBannerRound2', 'com.youth.banner.Banner'),
    (r'addView|removeAllViews|removeView|getChildAt|childCount|getChildCount|setOrientation|'
     r'orientation', LL),
    (r'smoothScrollTo|fullScroll|scrollTo', 'android.widget.ScrollView'),
]
USAGE_RE = [(re.compile(r'^(?:%s)$' % pat), cls) for pat, cls in USAGE]

# methods that look a view up (the id must be in the layout) or set it through a holder/builder
LOOKUP_CALLS = {'findViewById', 'requireViewById', 'findView', 'getView', 'getViewOrNull',
                'findViewByIdCompat'}
HOLDER_CALLS = {
    'setText': TV, 'setTextColor': TV, 'setTextColorRes': TV, 'setHint': TV, 'setTypeface': TV,
    'setImageResource': IV, 'setImageBitmap': IV, 'setImageDrawable': IV, 'setImageUrl': IV,
    'setBackgroundColor': None, 'setBackgroundRes': None, 'setBackgroundResource': None,
    'setBackground': None, 'setVisible': None, 'setGone': None, 'setVisibility': None,
    'setInvisible': None, 'setEnabled': None, 'setAlpha': None, 'setTag': None,
    'setChecked': 'android.widget.CheckBox', 'setOnCheckedChangeListener': 'android.widget.CheckBox',
    'setProgress': 'android.widget.ProgressBar', 'setMax': 'android.widget.ProgressBar',
    'setRating': 'android.widget.RatingBar',
    'setOnClickListener': None, 'setOnLongClickListener': None, 'setOnTouchListener': None,
    'addOnClickListener': None, 'addOnLongClickListener': None, 'setNestView': None,
    'setAdapter': None, 'linkify': TV,
}
TEXT_SETTERS = {'setText', 'text', 'append', 'setHint'}


def words_of(name):
    name = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', name)
    return [w for w in re.split(r'[_\W]+', name) if w]


def readable(words):
    if not words:
        return ''
    s = ' '.join(w.lower() if not (w.isupper() and len(w) > 1) else w for w in words)
    return s[0].upper() + s[1:]


def hue_color(name, s=0.45, v=0.72):
    h = int(hashlib.md5(name.encode()).hexdigest()[:8], 16)
    r, g, b = colorsys.hsv_to_rgb((h % 360) / 360.0, s, v)
    return int(r * 255), int(g * 255), int(b * 255)


# ----------------------------------------------------------------------------- class hierarchy


class Hierarchy:
    def __init__(self, proj):
        self.proj = proj
        self.cache = {}
        cp = ''
        if os.path.exists('/tmp/cp.txt'):
            cp = open('/tmp/cp.txt').read().strip()
        self.cp = cp

    def info(self, fq):
        """(super_fq or None, abstract, interface, known)"""
        if fq in self.cache:
            return self.cache[fq]
        res = None
        sf = self.proj.class_file(fq)
        if sf is not None:
            res = self.proj.class_info_from_source(fq, sf)
        if res is None and self.cp:
            try:
                out = subprocess.run(['javap', '-cp', self.cp, fq], capture_output=True, text=True,
                                     timeout=60).stdout
                m = re.search(r'^(?:public |protected |private )?((?:abstract |final |static )*)'
                              r'(class|interface) ([\w.$]+)(?:<.*?>)?(?: extends ([\w.$]+))?',
                              out, re.M)
                if m:
                    res = (m.group(4), 'abstract' in m.group(1), m.group(2) == 'interface', True)
            except Exception:
                pass
        if res is None and fq in KNOWN_SUPER:
            res = (KNOWN_SUPER[fq], fq in ABSTRACT_REPLACE, False, True)
        if res is None:
            res = (None, False, False, False)
        self.cache[fq] = res
        return res

    def chain(self, fq):
        out = []
        seen = set()
        while fq and fq not in seen:
            seen.add(fq)
            out.append(fq)
            fq = self.info(fq)[0]
            if fq:
                fq = fq.split('<')[0]
        return out

    def is_sub(self, fq, base):
        if fq == base:
            return True
        ch = self.chain(fq)
        if base in ch:
            return True
        # unknown tail: guess by name
        if not self.info(ch[-1])[3] or ch[-1] not in KNOWN_SUPER:
            g = self.guess_base(ch[-1])
            return g is not None and (g == base or base in self.chain(g))
        return False

    def is_view(self, fq):
        ch = self.chain(fq)
        if V in ch:
            return True
        last = ch[-1]
        if self.info(last)[3] and last != V and last in ('java.lang.Object',):
            return False
        return self.guess_base(last) is not None

    @staticmethod
    def guess_base(fq):
        s = fq.rsplit('.', 1)[-1]
        for suf, base in (('EditText', ET_), ('TextView', TV), ('Button', 'android.widget.Button'),
                          ('CheckBox', 'android.widget.CheckBox'), ('ImageView', IV),
                          ('RecyclerView', RV), ('ViewPager2', VP2), ('ViewPager', VP),
                          ('RefreshLayout', SRL), ('LinearLayout', LL),
                          ('FrameLayout', 'android.widget.FrameLayout'),
                          ('RelativeLayout', 'android.widget.RelativeLayout'),
                          ('ConstraintLayout', 'androidx.constraintlayout.widget.ConstraintLayout'),
                          ('ScrollView', 'android.widget.ScrollView'), ('WebView', 'android.webkit.WebView'),
                          ('Layout', 'android.view.ViewGroup'), ('Group', 'android.view.ViewGroup'),
                          ('Bar', V), ('View', V), ('Image', IV)):
            if s.endswith(suf):
                return base
        return None

    def abstract(self, fq):
        i = self.info(fq)
        return i[1] or i[2]

    def kind(self, fq):
        """coarse family name for layout decisions"""
        for base, k in ((ET_, 'edit'), ('android.widget.CompoundButton', 'compound'),
                        ('android.widget.CheckBox', 'compound'),
                        ('android.widget.Button', 'button'), (TV, 'text'), (IV, 'image'),
                        (SRL, 'srl'), (RV, 'rv'), (LL, 'linear'), ('android.view.ViewGroup', 'group')):
            if self.is_sub(fq, base):
                return k
        return 'view'


# ----------------------------------------------------------------------------- project


class Project:
    def __init__(self, root):
        self.root = root
        self.res = os.path.join(root, 'src/main/res')
        self.src_roots = [os.path.join(root, 'src/main/java'), os.path.join(root, 'stubs')]
        self._files = {}
        self.by_simple = {}   # simple class name -> [(fq, path)]
        self.by_fq = {}
        for r in self.src_roots:
            for dp, dn, fn in os.walk(r):
                for f in fn:
                    if not f.endswith(('.java', '.kt')):
                        continue
                    p = os.path.join(dp, f)
                    rel = os.path.relpath(p, r)
                    pkg_path = os.path.dirname(rel).replace(os.sep, '.')
                    try:
                        head = open(p, encoding='utf-8', errors='replace').read()
                    except OSError:
                        continue
                    pm = re.search(r'^\s*package\s+([\w.]+)', head, re.M)
                    pkg = pm.group(1) if pm else pkg_path
                    for cm in re.finditer(r'\b(?:class|interface|object)\s+([A-Z]\w*)', head):
                        self.by_simple.setdefault(cm.group(1), []).append((pkg + '.' + cm.group(1), p))
                    base = os.path.splitext(f)[0].split('.')[0]
                    self.by_fq.setdefault(pkg + '.' + base, p)
        self.hier = Hierarchy(self)
        self._strong_ids = None

    def file(self, path):
        path = os.path.abspath(path)
        if path not in self._files:
            rel = path
            for r in self.src_roots:
                if path.startswith(r + os.sep):
                    rel = os.path.relpath(path, r)
            self._files[path] = SourceFile(path, rel)
        return self._files[path]

    def class_file(self, fq):
        if fq in self.by_fq:
            return self.by_fq[fq]
        # nested: a.b.Outer.Inner
        parts = fq.split('.')
        for k in range(len(parts) - 1, 0, -1):
            outer = '.'.join(parts[:k])
            if outer in self.by_fq:
                return self.by_fq[outer]
        return None

    def class_info_from_source(self, fq, path):
        sf = self.file(path)
        simple = fq.rsplit('.', 1)[-1]
        m = re.search(r'((?:abstract|open|final|public|private|protected|static|internal|sealed|data|inner|\s)*)'
                      r'\b(class|interface)\s+' + re.escape(simple) + r'\b([^{]*)', sf.struct)
        if not m:
            return None
        header = m.group(3)
        sup = None
        if sf.kotlin:
            h = header
            h = re.sub(r'^\s*<[^>]*>', '', h)
            h = re.sub(r'^\s*(?:[\w@]+\s+)*constructor\s*', '', h)
            if h.lstrip().startswith('('):
                k = h.index('(')
                h = h[match_brace(h, k, '(', ')') + 1:]
            sm = re.match(r'\s*:\s*([A-Z][\w.]*)', h)
        else:
            sm = re.search(r'\bextends\s+([A-Z][\w.]*)', header)
        if sm:
            sup = self.resolve_type(sf, sm.group(1))
        return (sup, 'abstract' in m.group(1) or 'sealed' in m.group(1), m.group(2) == 'interface', True)

    def resolve_type(self, sf, t):
        t = t.strip().rstrip('?').split('<')[0].strip()
        if not t:
            return None
        if '.' in t:
            first, rest = t.split('.', 1)
            if first in sf.imports:
                return sf.imports[first] + '.' + rest
            if first[0].islower():
                return t  # already qualified
            cand = sf.package + '.' + first
            if cand in self.by_fq:
                return cand + '.' + rest
            return None
        if t in sf.imports:
            return sf.imports[t]
        # nested class in this file / same package
        cand = sf.package + '.' + t
        if cand in self.by_fq:
            return cand
        for fq, p in self.by_simple.get(t, []):
            if p == sf.path:
                return fq
            if fq.rsplit('.', 1)[0] == sf.package:
                return fq
        for pre in FRAMEWORK_SIMPLE_PKGS:
            if pre + t in KNOWN_SUPER:
                return pre + t
        for pre in ('android.widget.', 'android.view.', 'android.webkit.'):
            if self.hier.info(pre + t)[3]:
                return pre + t
        return None

    def method_files(self, name):
        if not hasattr(self, '_methods'):
            self._methods = {}
            for r in self.src_roots:
                for dp, dn, fn in os.walk(r):
                    for f in fn:
                        if f.endswith(('.java', '.kt')):
                            p = os.path.join(dp, f)
                            try:
                                txt = open(p, encoding='utf-8', errors='replace').read()
                            except OSError:
                                continue
                            for m in re.finditer(r'\bfun\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)\s*\(|'
                                                 r'\b(?:public|private|protected|void|static|final)\s+[\w<>\[\], ]*?\b(\w+)\s*\([^;{}()]*\)\s*(?:throws\s+[\w., ]+)?\{', txt):
                                self._methods.setdefault(m.group(1) or m.group(2), set()).add(p)
        return sorted(self._methods.get(name, ()))

    def strong_ids(self):
        """ids any project source looks up in a layout (used to keep comparison-only refs out)."""
        if self._strong_ids is None:
            ids = set()
            pat = re.compile(r'(\w+)\s*(?:<[^<>()]*>)?\s*\(\s*(?:R\.id\.(\w+))')
            for r in self.src_roots:
                for dp, dn, fn in os.walk(r):
                    for f in fn:
                        if f.endswith(('.java', '.kt')):
                            try:
                                txt = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
                            except OSError:
                                continue
                            for m in pat.finditer(txt):
                                if m.group(1) in LOOKUP_CALLS or m.group(1) in HOLDER_CALLS:
                                    ids.add(m.group(2))
                            for m in re.finditer(r'setOnClickListener\s*\(([^()]*R\.id\.[^()]*)\)', txt):
                                ids.update(re.findall(r'R\.id\.(\w+)', m.group(1)))
            self._strong_ids = ids
        return self._strong_ids


# ----------------------------------------------------------------------------- existing resources


class ResIndex:
    """What is already defined: in the app's res and in the AARs."""

    def __init__(self, root):
        self.root = root
        self.app = {}     # (type, name) -> path
        self.aar = {}
        self.aar_attrs = set()
        self.aar_styleables = set()
        self.app_attrs = set()
        self.aar_res_dirs = []
        self.aar_pkgs = []
        for d in sorted(glob.glob(os.path.join(root, 'target/aar/*/'))):
            rd = os.path.join(d, 'res')
            if os.path.isdir(rd) and os.listdir(rd):
                self.aar_res_dirs.append(rd)
                self._scan(rd, self.aar, aar=True)
            mf = os.path.join(d, 'AndroidManifest.xml')
            if os.path.exists(mf):
                m = re.search(r'package="([^"]*)"', open(mf, errors='replace').read())
                if m:
                    self.aar_pkgs.append(m.group(1))
        self.rescan_app()

    def rescan_app(self):
        self.app = {}
        self.app_attrs = set()
        rd = os.path.join(self.root, 'src/main/res')
        if os.path.isdir(rd):
            self._scan(rd, self.app, aar=False)

    def _scan(self, rd, into, aar):
        for sub in sorted(os.listdir(rd)):
            sp = os.path.join(rd, sub)
            if not os.path.isdir(sp):
                continue
            typ = sub.split('-')[0]
            if typ == 'values':
                for f in sorted(os.listdir(sp)):
                    if f.endswith('.xml'):
                        self._scan_values(os.path.join(sp, f), into, aar)
            else:
                for f in os.listdir(sp):
                    name = f.split('.')[0]
                    into.setdefault((typ, name), os.path.join(sp, f))
                    if typ == 'layout' and f.endswith('.xml'):
                        try:
                            txt = open(os.path.join(sp, f), errors='replace').read()
                        except OSError:
                            continue
                        for m in re.finditer(r'@\+id/(\w+)', txt):
                            into.setdefault(('id', m.group(1)), os.path.join(sp, f))

    def _scan_values(self, path, into, aar):
        try:
            tree = ET.parse(path)
        except ET.ParseError as e:
            print('warning: cannot parse %s: %s' % (path, e), file=sys.stderr)
            return
        for el in tree.getroot():
            tag = el.tag
            name = el.get('name')
            if not name:
                continue
            name = name.replace('.', '_') if tag == 'style' else name
            if tag == 'item':
                typ = el.get('type') or 'item'
            elif tag in ('string-array', 'integer-array', 'array'):
                typ = 'array'
            elif tag == 'declare-styleable':
                typ = 'styleable'
                if aar:
                    self.aar_styleables.add(name)
                for a in el.findall('attr'):
                    an = a.get('name')
                    if an and not an.startswith('android:') and (a.get('format') or len(a)):
                        (self.aar_attrs if aar else self.app_attrs).add(an)
                    if an and not an.startswith('android:'):
                        into.setdefault(('attr_in_styleable', an), path)
                into.setdefault(('styleable', name), path)
                continue
            elif tag == 'attr':
                typ = 'attr'
                (self.aar_attrs if aar else self.app_attrs).add(name)
            elif tag == 'eat-comment':
                continue
            else:
                typ = tag
            into.setdefault((typ, name), path)

    def has(self, typ, name):
        if typ in ('drawable', 'mipmap'):
            return any((t, name) in self.app or (t, name) in self.aar for t in (typ,))
        return (typ, name) in self.app or (typ, name) in self.aar

    def attr_global(self, name):
        return name in self.aar_attrs or ('attr', name) in self.aar


# ----------------------------------------------------------------------------- analysis


class IdRef:
    def __init__(self, name, pos, strong, sf):
        self.name, self.pos, self.strong, self.sf = name, pos, strong, sf
        self.types = []     # declared/explicit types (fq)
        self.usage = []     # usage-implied types
        self.sets_text = False


class Collector:
    def __init__(self, proj, resx, verbose=False):
        self.proj, self.resx, self.verbose = proj, resx, verbose
        self.layouts = {}        # name -> dict(ids: {id: info}, order: [], item: bool, sources: set)
        self.ids = {}            # id -> first source (ensure exists)
        self.simple = {}         # (type, name) -> dict(info)
        self.styleables = {}     # name -> {'attrs': {name: set(formats)}, 'indexed': {idx: (set(fmts), [varnames])}, 'src': ...}
        self.numeric_ids = []
        self.notes = []
        self.other_r_files = []

    # .......................................................................... helpers
    def note(self, msg):
        if msg not in self.notes:
            self.notes.append(msg)

    def layout(self, name, sf, item=False):
        L = self.layouts.get(name)
        if L is None:
            L = self.layouts[name] = {'ids': {}, 'order': [], 'item': item, 'sources': []}
        if sf.rel not in L['sources']:
            L['sources'].append(sf.rel)
        L['item'] = L['item'] or item
        return L

    def add_view(self, layout, ref):
        L = self.layouts[layout]
        info = L['ids'].get(ref.name)
        if info is None:
            info = L['ids'][ref.name] = {'types': [], 'usage': [], 'sets_text': False}
            L['order'].append(ref.name)
        info['types'] += ref.types
        info['usage'] += ref.usage
        info['sets_text'] = info['sets_text'] or ref.sets_text

    # .......................................................................... per file
    def scan(self, path):
        sf = self.proj.file(path)
        code = sf.code
        for m in re.finditer(r'(?<![\w.])(0x7[fF][0-9a-fA-F]{6})\b|(?<![\w.])(21[34]\d{7})\b', code):
            self.numeric_ids.append('%s:%d: %s' % (sf.rel, sf.line_of(m.start()), m.group(0)))
        if sf.other_r:
            self.other_r_files.append('%s imports %s' % (sf.rel, sf.other_r))
            return
        refs = [(m.group(1), m.group(2), m.start()) for m in
                re.finditer(r'(?<![\w.])R\.(\w+)\.(\w+)', code)]
        self._scan_values(sf, refs)
        self._scan_styleables(sf, refs)
        self._scan_layouts_ids(sf, refs)

    # .......................................................................... values
    def _scan_values(self, sf, refs):
        code = sf.code
        for typ, name, pos in refs:
            if typ in ('layout', 'id', 'styleable'):
                continue
            key = (typ, name)
            info = self.simple.setdefault(key, {'src': '%s:%d' % (sf.rel, sf.line_of(pos)),
                                                'args': 0, 'int_array': False, 'typed_array': False})
            if typ == 'string':
                n = self._format_args(code, pos, name)
                info['args'] = max(info['args'], n)
            if typ == 'array':
                pre = code[max(0, pos - 40):pos]
                if re.search(r'getIntArray\s*\(\s*$', pre):
                    info['int_array'] = True
                if re.search(r'obtainTypedArray\s*\(\s*$', pre):
                    info['typed_array'] = True

    def _format_args(self, code, pos, name):
        """number of format arguments the code passes with R.string.name at pos."""
        end = pos + len('R.string.') + len(name)
        # getString(R.string.x, a, b) / getString2(...)
        pre = code[max(0, pos - 60):pos]
        m = re.search(r'(\w+)\s*\(\s*$', pre)
        if m:
            op = pos - (len(pre) - m.end()) - 1
            cl = match_brace(code, op, '(', ')')
            inner = code[op + 1:cl]
            args = split_args(inner)
            fn = m.group(1)
            if 'String' in fn or 'string' in fn or fn in ('getText',):
                n = len(args) - 1
                # String.format(getString(R.string.x), a, b)
                pre2 = code[max(0, op - 80):op - len(fn)]
                m2 = re.search(r'(?:String\s*\.\s*)?format\s*(\()\s*(Locale[\w.]*\s*,\s*)?(?:[\w().!?]*\.)?\s*$', pre2)
                if m2:
                    op2 = op - len(fn) - (len(pre2) - m2.start(1))
                    cl2 = match_brace(code, op2, '(', ')')
                    outer = split_args(code[op2 + 1:cl2])
                    n = max(n, len(outer) - 1 - (1 if m2.group(2) else 0))
                # getString(R.string.x).format(a, b)
                post = code[cl + 1:cl + 20]
                m3 = re.match(r'\s*\.\s*format\s*\(', post)
                if m3:
                    op3 = cl + 1 + m3.end() - 1
                    cl3 = match_brace(code, op3, '(', ')')
                    n = max(n, len(split_args(code[op3 + 1:cl3])))
                return max(n, 0)
        return 0

    # .......................................................................... styleables
    def _scan_styleables(self, sf, refs):
        code = sf.code
        base_names = set(n for t, n, p in refs if t == 'styleable')
        for typ, name, pos in refs:
            if typ != 'styleable':
                continue
            # R.styleable.Name_attr (index constant) or R.styleable.Name (array)
            owner = None
            for b in sorted(base_names | set(self.styleables), key=len, reverse=True):
                if name.startswith(b + '_'):
                    owner = b
                    break
            if owner is None and '_' in name and not self._is_obtain(code, pos):
                owner = name.split('_', 1)[0]
            if owner:
                attr = name[len(owner) + 1:]
                S = self._styleable(owner, sf, pos)
                fmts = self._getter_formats(code, pos, name)
                S['attrs'].setdefault(attr, set()).update(fmts)
                continue
            S = self._styleable(name, sf, pos)
            if self._is_obtain(code, pos):
                self._indexed_reads(sf, pos, name, S)

    def _styleable(self, name, sf, pos):
        return self.styleables.setdefault(name, {'attrs': {}, 'indexed': {},
                                                 'src': '%s:%d' % (sf.rel, sf.line_of(pos))})

    @staticmethod
    def _is_obtain(code, pos):
        return re.search(r'obtainStyledAttributes\s*\([^;]*$', code[max(0, pos - 120):pos]) is not None

    GETTER = {'getString': 'string', 'getText': 'string', 'getNonResourceString': 'string',
              'getTextArray': 'reference', 'getColor': 'color', 'getColorStateList': 'color|reference',
              'getDimension': 'dimension', 'getDimensionPixelSize': 'dimension',
              'getDimensionPixelOffset': 'dimension', 'getLayoutDimension': 'dimension',
              'getBoolean': 'boolean', 'getInt': 'integer', 'getInteger': 'integer',
              'getResourceId': 'reference', 'getDrawable': 'reference', 'getFloat': 'float',
              'getFraction': 'fraction', 'getFont': 'reference'}

    def _getter_formats(self, code, pos, constname):
        pre = code[max(0, pos - 60):pos]
        m = re.search(r'(\w+)\s*\(\s*$', pre)
        if m and m.group(1) in self.GETTER:
            return set(self.GETTER[m.group(1)].split('|'))
        # used elsewhere in the file: getX(R.styleable.constname
        out = set()
        for mm in re.finditer(r'(\w+)\s*\(\s*R\.styleable\.' + re.escape(constname) + r'\b', code):
            if mm.group(1) in self.GETTER:
                out.update(self.GETTER[mm.group(1)].split('|'))
        return out

    def _indexed_reads(self, sf, pos, name, S):
        code = sf.code
        stmt_start = max(code.rfind('\n', 0, pos), code.rfind(';', 0, pos))
        line = code[stmt_start + 1:pos]
        var = None
        m = re.search(r'(?:val|var|TypedArray)\s+(\w+)\s*(?::\s*TypedArray\??\s*)?=\s*[^=]*$', line)
        if m:
            var = m.group(1)
        cl = match_brace(code, code.rfind('(', 0, pos), '(', ')')
        after = code[cl + 1:cl + 40]
        region_end = None
        if re.match(r'\s*\.\s*(apply|run|use|let|also|with)\s*\{', after):
            b = cl + 1 + after.index('{')
            region = (b, match_brace(code, b))
            recv = r'(?:(?<![\w.])|\bit\s*\.\s*|\bthis\s*\.\s*)'
        else:
            end = code.find('recycle()', cl)
            end = len(code) if end < 0 else end
            end = min(end, cl + 6000)
            region = (cl, end)
            recv = r'\b' + re.escape(var) + r'\s*\??\.\s*' if var else None
        if recv is None:
            self.note('%s: R.styleable.%s read through an unknown array: indices not seen'
                      % (sf.rel, name))
            return
        seg = code[region[0]:region[1]]
        g = r'(' + '|'.join(sorted(self.GETTER, key=len, reverse=True)) + r'|hasValue|peekValue)'
        for m in re.finditer(recv + g + r'\s*\(\s*(\d+)\s*[,)]', seg):
            idx = int(m.group(2))
            a = region[0] + m.start()
            ln = code.rfind('\n', 0, a)
            st = code[max(ln, code.rfind(';', 0, a), code.rfind('{', 0, a)) + 1:a]
            if not st.strip() and ln > 0:
                st = code[code.rfind('\n', 0, ln) + 1:a]
            vm = re.search(r'(\w+)\s*=\s*$', st) or re.search(r'(\w+)\s*=\s*\w+\s*\??\.\s*$', st)
            vname = vm.group(1) if vm else None
            fm = self.GETTER.get(m.group(1))
            ent = S['indexed'].setdefault(idx, [set(), []])
            if fm:
                ent[0].update(fm.split('|'))
            if vname and vname not in ent[1]:
                ent[1].append(vname)

    # .......................................................................... layouts and ids
    def _layout_refs(self, sf, refs):
        """[(name, pos, own_scope, delegate_scope_or_class)]"""
        code = sf.code
        out = []
        for typ, name, pos in refs:
            if typ != 'layout':
                continue
            sc = sf.scope_at(pos)
            deleg = None
            item = False
            # constructor argument: new Foo(R.layout.x) / Foo(R.layout.x) / object : Foo(R.layout.x) {
            opn = self._enclosing_open_paren(code, pos)
            if opn is not None:
                pm = re.search(r'(?<![\w.])(new\s+)?([A-Z][\w.]*)\s*(?:<[^()]*>)?\s*$', code[max(0, opn - 120):opn])
                cm = re.search(r'(\w+)\s*$', code[max(0, opn - 60):opn])
                callee = cm.group(1) if cm else ''
                if callee == 'super' or callee == 'this':
                    item = True
                if pm:
                    cls = pm.group(2)
                    cl = match_brace(code, opn, '(', ')')
                    rest = code[cl + 1:cl + 40]
                    am = re.match(r'\s*\{', rest)
                    if am:
                        body = cl + 1 + am.end() - 1
                        deleg = ('scope', next((s for s in sf.scopes if s.start == body), None))
                        item = True
                    elif self._class_scope_for_name(sf, cls)[1] is not None:
                        deleg = ('class', cls)
                        item = True
                    elif pm.group(1) or (sf.kotlin and len(cls.rsplit('.', 1)[-1]) > 1):
                        deleg = ('none', cls)
                        item = True
                elif cm and callee not in ('inflate', 'setContentView', 'setCustomView', 'M', 'setLayout',
                                           'setContentLayoutRes', 'setContentLayout', 'super', 'this'):
                    tgt = self._method_owner(sf, code, opn, callee)
                    if tgt is not None:
                        deleg = ('foreign', tgt)
                        item = True
                if callee in ('setCustomView',):
                    item = True
            if re.search(r'(?i)(^item_|_item$|_item_)', name):
                item = True
            out.append({'name': name, 'pos': pos, 'scope': sc, 'deleg': deleg, 'item': item})
        return out

    def _method_owner(self, sf, code, opn, method):
        """(file, class scope) of the project class whose method `method` gets a layout id as an
        argument and which looks ids up without a layout of its own; None when not one clear class."""
        cands = []
        for path in self.proj.method_files(method):
            of = self.proj.file(path)
            for m in re.finditer(r'\b(?:fun\s+(?:<[^>]*>\s*)?|[\w<>\[\]]+\s+)' + re.escape(method) + r'\s*\(', of.struct):
                sc = of.scope_at(m.start())
                while sc is not None and sc.name.startswith('<'):
                    sc = sc.parent
                if sc is None:
                    continue
                refs = [(t, p) for t, n, p in ((mm.group(1), mm.group(2), mm.start()) for mm in
                        re.finditer(r'(?<![\w.])R\.(\w+)\.(\w+)', of.code)) if sc.contains(p)]
                if any(t == 'id' for t, p in refs) and not any(t == 'layout' for t, p in refs):
                    cands.append((of, sc))
        cands = list({(c[0].path, c[1].start): c for c in cands}.values())
        if len(cands) > 1:
            # narrow by the receiver's type: findViewById<T>(..).m( / (T) x).m( / x.m( with x: T
            pre = code[max(0, opn - 200):opn]
            names = set(re.findall(r'<\s*([A-Z]\w*)\s*>', pre[-120:])) | set(re.findall(r'\(\s*([A-Z]\w*)\s*\)', pre[-120:]))
            vm = re.search(r'(\w+)\s*(?:\?\.|!!\.|\.)\s*\w+\s*$', pre)
            if vm:
                t = self._declared_type(sf, vm.group(1), opn)
                if t:
                    names.add(t.rsplit('.', 1)[-1])
            cands = [c for c in cands if c[1].name in names]
        return cands[0] if len(cands) == 1 else None

    @staticmethod
    def _enclosing_open_paren(code, pos):
        d = 0
        for k in range(pos - 1, max(0, pos - 400), -1):
            c = code[k]
            if c == ')':
                d += 1
            elif c == '(':
                if d == 0:
                    return k
                d -= 1
            elif c in ';{}' and d == 0:
                return None
        return None

    def _class_scope_for_name(self, sf, cls):
        simple = cls.rsplit('.', 1)[-1]
        for s in sf.scopes:
            if s.name == simple:
                return sf, s
        fq = self.proj.resolve_type(sf, cls)
        p = self.proj.class_file(fq) if fq else None
        if p and os.path.exists(p):
            of = self.proj.file(p)
            for s in of.scopes:
                if s.name == simple:
                    return of, s
        return None, None

    def _scan_layouts_ids(self, sf, refs):
        code = sf.code
        lrefs = self._layout_refs(sf, refs)
        for lr in lrefs:
            exists_aar = ('layout', lr['name']) in self.resx.aar
            if exists_aar and ('layout', lr['name']) not in self.resx.app:
                self.note('%s: R.layout.%s is a library layout: not generated' % (sf.rel, lr['name']))
                lr['skip'] = True
                continue
            self.layout(lr['name'], sf, lr['item'])
        lrefs = [l for l in lrefs if not l.get('skip')]

        idrefs = [self._id_ref(sf, name, pos) for typ, name, pos in refs if typ == 'id']
        # synthetic properties
        syn = self._synthetic_refs(sf)

        # own layouts per scope (layouts delegated to a class don't attract the scope's ids)
        def own(scope):
            return [l for l in lrefs if l['scope'] is scope and l['deleg'] is None]

        # scope -> layouts delegated into it
        deleg_into = {}
        for l in lrefs:
            if l['deleg'] and l['deleg'][0] == 'scope' and l['deleg'][1] is not None:
                deleg_into.setdefault(id(l['deleg'][1]), []).append(l)
            elif l['deleg'] and l['deleg'][0] == 'foreign':
                of, s = l['deleg'][1]
                self._foreign_class_ids(of, s, l['name'], sf)
            elif l['deleg'] and l['deleg'][0] == 'class':
                of, s = self._class_scope_for_name(sf, l['deleg'][1])
                if s is not None:
                    if of is sf:
                        deleg_into.setdefault(id(s), []).append(l)
                    else:
                        self._foreign_class_ids(of, s, l['name'], sf)

        placed = {}

        def target_layouts(ref):
            sc = sf.scope_at(ref.pos)
            while True:
                o = own(sc)
                if o:
                    return list(dict.fromkeys(self._positional(o, ref, placed)))
                if sc is not None and id(sc) in deleg_into:
                    return list(dict.fromkeys(l['name'] for l in deleg_into[id(sc)]))
                if sc is None:
                    return []
                sc = sc.parent

        strong_any = self.proj.strong_ids()
        pending = []
        for ref in idrefs:
            if ref.strong:
                tl = target_layouts(ref)
                for t in tl:
                    self.add_view(t, ref)
                    placed.setdefault(ref.name, set()).add(t)
                if not tl:
                    self.ids.setdefault(ref.name, '%s:%d' % (sf.rel, sf.line_of(ref.pos)))
                if self.verbose:
                    print('  %s:%d id %s -> %s' % (sf.rel, sf.line_of(ref.pos), ref.name, tl or 'ids.xml'))
            else:
                pending.append(ref)
        for ref in pending:
            tl = []
            if ref.name in placed:
                tl = []
            elif ref.name not in strong_any:
                tl = target_layouts(ref)
                for t in tl:
                    self.add_view(t, ref)
                    placed.setdefault(ref.name, set()).add(t)
            if not tl:
                self.ids.setdefault(ref.name, '%s:%d' % (sf.rel, sf.line_of(ref.pos)))
            if self.verbose:
                print('  %s:%d id %s (compared/passed) -> %s' % (sf.rel, sf.line_of(ref.pos), ref.name, tl or 'ids only'))
        for lay, ref in syn:
            self.add_view(lay, ref)
            if self.verbose:
                print('  %s:%d synthetic %s -> %s' % (sf.rel, sf.line_of(ref.pos), ref.name, lay))

    def _positional(self, own_layouts, ref, placed):
        # an id already placed (strongly) in one of these layouts stays with it
        names = [l['name'] for l in own_layouts]
        if not ref.strong and ref.name in placed:
            hit = [n for n in names if n in placed[ref.name]]
            if hit:
                return hit
        before = [l for l in own_layouts if l['pos'] < ref.pos]
        if before:
            last = before[-1]
            group = [last]
            # layouts named together (`a ? R.layout.x : R.layout.y`) share the ids
            for l in reversed(before[:-1]):
                between = ref.sf.code[l['pos']:last['pos']]
                op1 = self._enclosing_open_paren(ref.sf.code, l['pos'])
                if (op1 is not None and op1 == self._enclosing_open_paren(ref.sf.code, last['pos'])) or \
                        (';' not in between and '\n' not in between):
                    group.append(l)
                else:
                    break
            return [l['name'] for l in group]
        return [own_layouts[0]['name']]

    def _foreign_class_ids(self, of, scope, layout, caller):
        """ids a class in another file looks up, for a layout the caller hands it."""
        refs = [(m.group(1), m.group(2), m.start()) for m in
                re.finditer(r'(?<![\w.])R\.(\w+)\.(\w+)', of.code)]
        lay_in = [p for t, n, p in refs if t == 'layout' and scope.contains(p)]
        if lay_in:
            return
        for t, n, p in refs:
            if t == 'id' and scope.contains(p):
                ref = self._id_ref(of, n, p)
                if ref.strong:
                    self.add_view(layout, ref)
                    if self.verbose:
                        print('  %s: id %s (from %s) -> %s' % (caller.rel, n, of.rel, layout))

    # ........................................................................ one id reference
    def _id_ref(self, sf, name, pos):
        code = sf.code
        end = pos + len('R.id.') + len(name)
        pre = code[max(0, pos - 80):pos]
        strong = False
        ref = IdRef(name, pos, False, sf)
        # comparisons: case R.id.x / == R.id.x / R.id.x -> / R.id.x ==
        if re.search(r'(\bcase\s+|[=!]=\s*)$', pre) or re.match(r'\s*(->|[=!]=|,\s*R\.id\.\w+\s*->)', code[end:end + 40]):
            ref.strong = False
            return ref
        op = self._enclosing_open_paren(code, pos)
        if op is not None:
            m = re.search(r'(\w+)\s*(?:<\s*([\w.]+)\s*\??\s*>)?\s*$', code[max(0, op - 80):op])
            argidx = len(split_args(code[op + 1:pos] + 'x')) - 1
        else:
            m = None
        if m:
            fn = m.group(1)
            gen = m.group(2)
            callstart = op - (len(code[max(0, op - 80):op]) - m.start())
            if fn in LOOKUP_CALLS and argidx == 0:
                strong = True
                if gen:
                    t = self.proj.resolve_type(sf, gen)
                    if t and self.proj.hier.is_view(t):
                        ref.types.append(t)
                cl = match_brace(code, op, '(', ')')
                self._expr_context(sf, ref, callstart, cl)
            elif (fn in HOLDER_CALLS and argidx == 0) or fn == 'setOnClickListener':
                # holder.setText(R.id.x, ...) / builder.setText(R.id.x, ...) / setOnClickListener(R.id.a, R.id.b)
                strong = True
                u = HOLDER_CALLS.get(fn)
                if u:
                    ref.usage.append(u)
                if fn in TEXT_SETTERS:
                    ref.sets_text = True
        ref.strong = strong
        return ref

    def _expr_context(self, sf, ref, callstart, cl):
        """look around a findViewById(...) call expression: cast, assignment target, chained use."""
        code = sf.code
        k = callstart
        # walk back over a receiver chain: a.b(c)?.d!!.
        while True:
            j = k - 1
            while j >= 0 and code[j] in ' \t\n':
                j -= 1
            if j >= 0 and code[j] == '.':
                j -= 1
                if j >= 0 and code[j] in '?!':
                    j -= 1
                    if j >= 0 and code[j] == '!':
                        j -= 1
                while j >= 0 and code[j] in ' \t\n':
                    j -= 1
                # receiver atom
                while j >= 0 and code[j] in ')]':
                    j = match_paren_back(code, j) - 1
                while j >= 0 and (code[j].isalnum() or code[j] in '_$'):
                    j -= 1
                k = j + 1
                continue
            break
        exprstart = k
        before = code[max(0, exprstart - 200):exprstart]
        wrapped = False
        cm = re.search(r'\(\s*([A-Z][\w.]*)(?:<[^()]*>)?\s*\)\s*$', before)
        if cm and cm.group(1) != 'R' and not cm.group(1).startswith('R.'):
            t = self.proj.resolve_type(sf, cm.group(1))
            if t and self.proj.hier.is_view(t):
                ref.types.append(t)
            before = before[:cm.start()]
            if re.search(r'\(\s*$', before):
                wrapped = True
        after_i = cl + 1
        if wrapped:
            mm = re.match(r'\s*\)', code[after_i:])
            if mm:
                after_i += mm.end()
        # chained use
        um = re.match(r'\s*(?:\?\.|!!\.|\.)\s*(\w+)\s*(=(?!=))?', code[after_i:after_i + 80])
        if um:
            self._usage(ref, um.group(1), bool(um.group(2)))
            if um.group(1) in ('apply', 'also', 'run', 'let'):
                b = code.find('{', after_i)
                if b >= 0:
                    e = match_brace(code, b)
                    blk = code[b:e]
                    for u in re.finditer(r'(?:^|[\s{;(])(?:it\s*(?:\?\.|\.)|\w+\s*(?:\?\.|\.))?\s*(\w+)\s*(=(?!=)|\()', blk):
                        if u.group(1) in TEXT_SETTERS:
                            ref.sets_text = True
        # assignment target
        am = re.search(r'(?:\bthis\s*\.\s*)?\b(\w+)\s*(?::\s*([\w.]+)\??\s*)?=\s*$', before)
        if am and not re.search(r'[=!<>]=\s*$', before):
            var = am.group(1)
            if am.group(2):
                t = self.proj.resolve_type(sf, am.group(2))
                if t and self.proj.hier.is_view(t):
                    ref.types.append(t)
            dt = self._declared_type(sf, var, exprstart)
            if dt:
                ref.types.append(dt)
            self._var_usage(sf, ref, var, exprstart)

    def _usage(self, ref, member, assign):
        if member in TEXT_SETTERS and (member != 'text' or assign):
            ref.sets_text = True
        for rx, cls in USAGE_RE:
            if rx.match(member):
                ref.usage.append(cls)
                return

    def _declared_type(self, sf, var, pos):
        code = sf.code
        decls = []
        if sf.kotlin:
            for m in re.finditer(r'\b' + re.escape(var) + r'\s*:\s*([A-Z][\w.]*)', code):
                decls.append((m.start(), m.group(1)))
        else:
            for m in re.finditer(r'\b([A-Z][\w.]*)(?:\s*<[^;(){}=]*?>)?(?:\s*\[\])?\s+' + re.escape(var) +
                                 r'\s*(?=[;=,)])', code):
                if m.group(1) in ('return', 'new'):
                    continue
                decls.append((m.start(), m.group(1)))
        if not decls:
            return None
        # innermost scope first
        sc = sf.scope_at(pos)
        chain = []
        while sc is not None:
            chain.append(sc)
            sc = sc.parent
        chain.append(None)
        for sc in chain:
            for p, t in decls:
                if sf.scope_at(p) is sc:
                    fq = self.proj.resolve_type(sf, t)
                    if fq and self.proj.hier.is_view(fq):
                        return fq
        for p, t in decls:
            fq = self.proj.resolve_type(sf, t)
            if fq and self.proj.hier.is_view(fq):
                return fq
        return None

    def _var_usage(self, sf, ref, var, pos):
        code = sf.code
        for m in re.finditer(r'(?<![\w.])' + re.escape(var) + r'\s*(?:\?\.|!!\.|\.)\s*(\w+)\s*(=(?!=))?', code):
            self._usage(ref, m.group(1), bool(m.group(2)))
        if re.search(r'\binto\s*\(\s*' + re.escape(var) + r'\s*\)', code):
            ref.usage.append(IV)
        if re.search(r'\b(?:ImageLoader|GlideApp|Glide)\b[^;\n]*\b' + re.escape(var) + r'\b', code):
            ref.usage.append(IV)

    def _custom_view_by_members(self, sf, ref, var):
        """a synthetic view whose code calls a method no known view has: the project's view class
        that declares it (one clear candidate, compatible with the id's prefix class)."""
        H = self.proj.hier
        members = set(m.group(1) for m in re.finditer(
            r'(?<![\w.])' + re.escape(var) + r'\s*(?:\?\.|!!\.|\.)\s*(\w+)\s*\(', sf.code))
        known = set()
        for rx, cls in USAGE_RE:
            known |= {m for m in members if rx.match(m)}
        base = prefix_class(var)
        calls = {}
        for mm in re.finditer(r'(?<![\w.])' + re.escape(var) + r'\s*(?:\?\.|!!\.|\.)\s*(\w+)\s*\(', sf.code):
            op = mm.end() - 1
            calls.setdefault(mm.group(1), set()).add(len(split_args(sf.code[op + 1:match_brace(sf.code, op, '(', ')')])))
        common = None
        asked = []
        for m in sorted(members - known):
            if m in ('setOnClickListener', 'setOnLongClickListener', 'post', 'postDelayed', 'apply', 'let',
                     'also', 'run', 'setVisibility', 'setBackgroundResource', 'setBackgroundColor',
                     'setSelected', 'setEnabled', 'getContext', 'requestFocus', 'setTag', 'getTag',
                     'setPadding', 'setOnTouchListener', 'startAnimation', 'clearAnimation', 'invalidate',
                     'requestLayout', 'measure', 'layout', 'getWidth', 'getHeight', 'toString', 'equals'):
                continue
            cands = set()
            for path in self.proj.method_files(m):
                of = self.proj.file(path)
                for mm in re.finditer(r'\b(?:fun\s+(?:<[^>]*>\s*)?|[\w<>\[\]]+\s+)' + re.escape(m) + r'\s*\(', of.struct):
                    sc = of.scope_at(mm.start())
                    if sc is None or sc.name.startswith('<'):
                        continue
                    op = mm.end() - 1
                    nparams = len(split_args(of.struct[op + 1:match_brace(of.struct, op, '(', ')')]))
                    if calls.get(m) and nparams not in calls[m] and '=' not in of.struct[op:match_brace(of.struct, op, '(', ')')]:
                        continue
                    fq = of.package + '.' + sc.name
                    if H.is_view(fq) and (base is None or H.is_sub(fq, base)):
                        cands.add(fq)
            if not cands:
                continue
            asked.append(m)
            common = cands if common is None else (common & cands)
        if common is None:
            return
        if len(common) == 1:
            ref.types.append(next(iter(common)))
        else:
            self.note('%s: synthetic %s calls %s, which %s declare: view class not chosen'
                      % (sf.rel, var, ', '.join(a + '()' for a in asked),
                         ' and '.join(sorted(c.rsplit('.', 1)[-1] for c in common)) or 'no one view'))

    # ........................................................................ synthetic
    def _synthetic_refs(self, sf):
        if not sf.synthetic:
            return []
        code = sf.code
        declared = set()
        for m in re.finditer(r'\b(?:val|var|fun|class|object|interface)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', code):
            declared.add(m.group(1))
        for m in re.finditer(r'[(,]\s*(?:val\s+|var\s+)?(\w+)\s*:', code):
            declared.add(m.group(1))
        for m in re.finditer(r'\{[ \t]*([\w \t,:<>?]+?)[ \t]*->', code):
            declared.update(re.findall(r'\w+', m.group(1)))
        declared.update(sf.imports)
        stop = set('''it this super true false null return if else when for while do try catch finally
            throw in is as break continue object val var fun class context activity view resources
            arguments requireContext requireActivity lifecycleScope viewLifecycleOwner window intent
            supportFragmentManager childFragmentManager parentFragmentManager application
            layoutInflater savedInstanceState mContext handler lifecycle field value'''.split())
        plain = [l for l, v, p in sf.synthetic if not v]
        views = [l for l, v, p in sf.synthetic if v]
        out = []
        seen = set()
        body_start = max(p for l, v, p in sf.synthetic)
        for m in re.finditer(r'^\s*import\s+[\w.*]+(?:\s+as\s+\w+)?\s*;?\s*$', code, re.M):
            body_start = max(body_start, m.end())
        for m in re.finditer(r'(?<![\w.$@:])([a-z]\w*)\b(?!\s*[(:])', sf.struct[body_start:]):
            name = m.group(1)
            pos = body_start + m.start()
            if name in declared or name in stop or name in seen:
                continue
            prev = code[max(0, pos - 3):pos]
            after = code[pos + len(name):pos + len(name) + 60]
            viewish = re.match(r'\s*(?:\?\.|!!\.|\.)\s*(\w+)', after)
            snake = '_' in name
            camel = re.match(r'(%s)[A-Z]' % '|'.join(sorted(PREFIX_D, key=len, reverse=True)), name)
            member = viewish.group(1) if viewish else None
            view_member = member and (member in ('setOnClickListener', 'visibility', 'isSelected',
                                                 'isEnabled', 'setBackgroundResource', 'background',
                                                 'post', 'isVisible', 'isGone')
                                      or any(rx.match(member) for rx, c in USAGE_RE))
            used = bool(viewish) or bool(re.match(r'\s*[,)]', after))
            if not ((snake and used) or snake or (camel and used) or (name.lower() in PREFIX_D and len(name) > 3 and used)
                    or view_member):
                continue
            if re.match(r'\s*=(?!=)', after) and not viewish:
                continue
            seen.add(name)
            recv_before = code[max(0, pos - 2):pos].endswith('.')
            lay = (views[0] if (recv_before and views) else (plain[0] if plain else views[0]))
            ref = IdRef(name, pos, True, sf)
            if member:
                self._usage(ref, member, bool(re.match(r'\s*(?:\?\.|!!\.|\.)\s*\w+\s*=(?!=)', after)))
            self._var_usage(sf, ref, name, pos)
            self._custom_view_by_members(sf, ref, name)
            self.layout(lay, sf, lay in views and not plain)
            out.append((lay, ref))
        return out


def split_args(s):
    out, d, cur = [], 0, ''
    for ch in s:
        if ch in '([{':
            d += 1
        elif ch in ')]}':
            d -= 1
        if ch == ',' and d == 0:
            out.append(cur)
            cur = ''
        else:
            cur += ch
    if cur.strip():
        out.append(cur)
    return [a for a in out if a.strip()]


# ----------------------------------------------------------------------------- generation

NAMED_COLORS = {
    'white': (255, 255, 255), 'black': (0, 0, 0), 'red': (229, 57, 53), 'green': (67, 160, 71),
    'blue': (30, 136, 229), 'yellow': (253, 216, 53), 'orange': (251, 140, 0),
    'purple': (142, 36, 170), 'pink': (236, 64, 122), 'gray': (158, 158, 158),
    'grey': (158, 158, 158), 'brown': (109, 76, 65), 'cyan': (0, 172, 193), 'gold': (255, 193, 7),
    'accent': (47, 128, 237), 'primary': (33, 33, 33), 'theme': (47, 128, 237),
    'transparent': None, 'translucent': None, 'line': (224, 224, 224), 'divider': (224, 224, 224),
    'bg': (245, 245, 245), 'background': (245, 245, 245), 'shadow': (0, 0, 0),
}


def color_for(name):
    h = re.findall(r'(?:^|_)([0-9a-fA-F]{8}|[0-9a-fA-F]{6}|[0-9a-fA-F]{3})(?:_|$)', name)
    for x in h:
        if not x.isdigit() or len(x) in (6, 8):
            if len(x) == 3:
                x = ''.join(c * 2 for c in x)
            return '#' + (x if len(x) == 8 else 'FF' + x).upper()
    ws = [w.lower() for w in words_of(name)]
    alpha = 'FF'
    for w in ws:
        m = re.match(r'^([a-z]+?)(\d{1,2})$', w)
        if m and m.group(1) in NAMED_COLORS:
            ws = [m.group(1) if x == w else x for x in ws]
            alpha = '%02X' % round(int(m.group(2)) * 255 / 100)
    nums = [w for w in ws if w.isdigit() and len(w) <= 2]
    for w in ws:
        if w in NAMED_COLORS:
            rgb = NAMED_COLORS[w]
            if rgb is None:
                return '#00000000'
            if alpha == 'FF' and nums and w in ('black', 'white', 'accent', 'shadow'):
                alpha = '%02X' % round(int(nums[-1]) * 255 / 100)
            if 'light' in ws or 'lite' in ws:
                rgb = tuple(int(c + (255 - c) * 0.5) for c in rgb)
            if 'dark' in ws:
                rgb = tuple(int(c * 0.6) for c in rgb)
            return '#%s%02X%02X%02X' % ((alpha,) + rgb)
    return '#FF%02X%02X%02X' % hue_color(name)


def png_bytes(w, h, rgb):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))

    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def xml_text(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    s = s.replace("'", "\\'").replace('"', '\\"')
    if s[:1] in ('@', '?'):
        s = '\\' + s
    return s


STRIP_LEAD = {'common', 'str', 'string', 'txt', 'text', 'tv', 'lab'}
STRIP_TAIL = {'str', 'string'}
ARRAY_TAIL = {'arr', 'array', 'list', 'str', 'string'}


def string_text(name, nargs):
    ws = words_of(name)
    while len(ws) > 1 and ws[0].lower() in STRIP_LEAD:
        ws = ws[1:]
    while len(ws) > 1 and ws[-1].lower() in STRIP_TAIL:
        ws = ws[:-1]
    t = readable(ws) or name
    if nargs:
        t += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(nargs))
    return t


def view_text(idname):
    ws = words_of(idname)
    if len(ws) > 1 and (ws[0].lower() in PREFIX_D or ws[0].lower() in STRIP_LEAD):
        ws = ws[1:]
    if len(ws) > 1 and ws[-1].lower() in SUFFIX:
        ws = ws[:-1]
    return readable(ws) or idname


def dimen_for(name):
    m = re.search(r'(?:^|_)(dp|sp|px|dip)_?(\d+)(?:_(\d+))?(?:_|$)', name) or \
        re.search(r'(?:^|_)(\d+)(?:_(\d+))?_?(dp|sp|px|dip)(?:_|$)', name)
    if m:
        g = m.groups()
        if g[0] and not g[0].isdigit():
            unit, a, b = g
        else:
            a, b, unit = g
        unit = 'dp' if unit == 'dip' else unit
        return '%s%s%s' % (a, '.' + b if b else '', unit)
    m = re.search(r'(\d+)', name)
    unit = 'sp' if re.search(r'(?i)(text|font|sp)', name) else 'dp'
    if m:
        return '%s%s' % (m.group(1), unit)
    return '8dp'


class Writer:
    def __init__(self, proj, resx, col, dry):
        self.proj, self.resx, self.col, self.dry = proj, resx, col, dry
        self.res = proj.res
        self.added = []
        self.skipped = []
        self.values_add = {}   # file -> [xml lines]

    def out(self, what):
        self.added.append(what)

    def write_file(self, path, data, binary=False):
        if self.dry:
            return
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb' if binary else 'w', **({} if binary else {'encoding': 'utf-8'})) as f:
            f.write(data)

    def val(self, fname, line):
        self.values_add.setdefault(fname, []).append(line)

    def exists(self, typ, name):
        return self.resx.has(typ, name)

    # .......................................................................... simple values
    def gen_simple(self):
        for (typ, name), info in sorted(self.col.simple.items()):
            if typ in ('attr',):
                if self.resx.attr_global(name) or name in self.resx.app_attrs:
                    continue
                self.val('attrs.xml', '    <attr name="%s" format="reference"/>' % name)
                self.resx.app_attrs.add(name)
                self.out('attr/' + name)
                continue
            if typ in ('drawable', 'mipmap'):
                if self._file_exists(typ, name):
                    continue
                if typ == 'mipmap':
                    path = os.path.join(self.res, 'mipmap-xxhdpi', name + '.png')
                    data = png_bytes(72, 72, hue_color(name, 0.5, 0.8))
                else:
                    path = os.path.join(self.res, 'drawable', name + '.png')
                    data = png_bytes(24, 24, hue_color(name, 0.5, 0.8))
                self.write_file(path, data, binary=True)
                self.out('%s/%s.png' % (typ, name))
                continue
            if typ == 'anim':
                if self._file_exists('anim', name):
                    continue
                self.write_file(os.path.join(self.res, 'anim', name + '.xml'), anim_xml(name))
                self.out('anim/%s.xml' % name)
                continue
            if typ == 'raw':
                if self._file_exists('raw', name):
                    continue
                self.write_file(os.path.join(self.res, 'raw', name), '\n')
                self.out('raw/' + name)
                continue
            if typ in ('xml', 'menu', 'font', 'animator', 'plurals', 'bool', 'integer'):
                if self.exists(typ, name):
                    continue
                if typ == 'bool':
                    self.val('values.xml', '    <bool name="%s">false</bool>' % name)
                elif typ == 'integer':
                    m = re.search(r'(\d+)', name)
                    self.val('values.xml', '    <integer name="%s">%s</integer>' % (name, m.group(1) if m else '0'))
                else:
                    self.col.note('R.%s.%s (%s): type not generated' % (typ, name, info['src']))
                    continue
                self.out('%s/%s' % (typ, name))
                continue
            if self.exists(typ, name):
                continue
            if typ == 'string':
                self.val('strings.xml', '    <string name="%s">%s</string>' % (name, xml_text(string_text(name, info['args']))))
            elif typ == 'color':
                self.val('colors.xml', '    <color name="%s">%s</color>' % (name, color_for(name)))
            elif typ == 'dimen':
                self.val('dimens.xml', '    <dimen name="%s">%s</dimen>' % (name, dimen_for(name)))
            elif typ == 'array':
                self.val('arrays.xml', array_xml(name, info))
            elif typ == 'style':
                self.val('styles.xml', style_xml(name))
            else:
                self.col.note('R.%s.%s (%s): type not generated' % (typ, name, info['src']))
                continue
            self.out('%s/%s' % (typ, name))

    def _file_exists(self, typ, name):
        for d in (self.resx.app, self.resx.aar):
            for t2 in ((typ,) if typ not in ('drawable', 'mipmap') else ('drawable', 'mipmap')):
                if (t2, name) in d and (t2 == typ or typ in ('drawable', 'mipmap')):
                    if t2 == typ:
                        return True
        return False

    # .......................................................................... styleables
    def gen_styleables(self):
        used_names = set(self.resx.app_attrs)
        existing = self._existing_styleables()
        for sname, S in sorted(self.col.styleables.items()):
            if sname in self.resx.aar_styleables:
                continue
            have = existing.get(sname)   # list of attr names already declared (app)
            lines = []
            new_attrs = []
            # attrs named by the code (R.styleable.Name_attr)
            for attr, fmts in S['attrs'].items():
                if have and attr in have:
                    continue
                new_attrs.append((attr, fmts, None))
            # indexed reads
            if S['indexed']:
                top = max(S['indexed'])
                count_have = len(have) if have else 0
                for idx in range(count_have, top + 1):
                    fmts, vnames = S['indexed'].get(idx, (set(), []))
                    nm = None
                    for v in vnames:
                        cand = re.sub(r'^m(?=[A-Z])', '', v)
                        cand = cand[0].lower() + cand[1:]
                        if not self.resx.attr_global(cand) and cand not in used_names:
                            nm = cand
                            break
                    if nm is None:
                        base = sname[0].lower() + sname[1:]
                        if vnames:
                            v = re.sub(r'^m(?=[A-Z])', '', vnames[0])
                            nm = base + v[0].upper() + v[1:]
                        else:
                            nm = '%sAttr%d' % (base, idx)
                        while nm in used_names or self.resx.attr_global(nm):
                            nm += '_'
                    new_attrs.append((nm, fmts, idx))
                    used_names.add(nm)
            attr_lines = []
            for attr, fmts, idx in new_attrs:
                if attr.startswith('android_'):
                    attr_lines.append('        <attr name="android:%s"/>' % attr[len('android_'):])
                    continue
                fmt = '|'.join(sorted(fmts)) if fmts else None
                if self.resx.attr_global(attr) or (attr in self.resx.app_attrs and idx is None):
                    attr_lines.append('        <attr name="%s"/>' % attr)
                else:
                    fmt = fmt or 'string|reference'
                    attr_lines.append('        <attr name="%s" format="%s"/>%s' % (
                        attr, fmt, '' if idx is None else '  <!-- index %d -->' % idx))
                    self.resx.app_attrs.add(attr)
                used_names.add(attr)
                self.out('styleable/%s_%s' % (sname, attr))
            if have is not None:
                if attr_lines:
                    self.styleable_append = getattr(self, 'styleable_append', {})
                    self.styleable_append.setdefault(sname, []).extend(attr_lines)
                continue
            self.val('attrs.xml', '    <declare-styleable name="%s">\n%s%s    </declare-styleable>' % (
                sname, '\n'.join(attr_lines), '\n' if attr_lines else ''))
            if not attr_lines:
                self.out('styleable/' + sname)

    def _existing_styleables(self):
        out = {}
        vd = os.path.join(self.res, 'values')
        for f in glob.glob(os.path.join(vd, '*.xml')):
            try:
                root = ET.parse(f).getroot()
            except ET.ParseError:
                continue
            for el in root.findall('declare-styleable'):
                out[el.get('name')] = [a.get('name') for a in el.findall('attr')]
        return out

    # .......................................................................... ids
    def gen_ids(self, layout_ids):
        for idn, src in sorted(self.col.ids.items()):
            if idn in layout_ids or self.exists('id', idn):
                continue
            self.val('ids.xml', '    <item type="id" name="%s"/>' % idn)
            self.out('id/' + idn)

    # .......................................................................... layouts
    def pick_class(self, idname, info):
        H = self.proj.hier
        declared = [t for t in info['types'] if t]
        declared = list(dict.fromkeys(declared))
        cls = None
        if declared:
            # most specific: one that is a subclass of all others
            best = declared[0]
            for t in declared[1:]:
                if H.is_sub(t, best):
                    best = t
                elif not H.is_sub(best, t):
                    # unrelated: prefer the non-framework / the first
                    if t.startswith(('android.',)) and not best.startswith('android.'):
                        pass
                    else:
                        self.col.note('id %s: declared as %s and %s; using %s' % (idname, best, t, best))
            cls = best
        usage = list(dict.fromkeys(info['usage']))
        pre = prefix_class(idname)
        if cls is None or cls in (V, 'android.view.ViewGroup') or H.abstract(cls):
            refine = None
            for u in usage + ([pre] if pre else []):
                if cls is None or H.is_sub(u, cls):
                    # usage setAdapter on something named like a pager
                    refine = u
                    break
            if refine:
                cls = refine
            elif cls is None:
                cls = V
        if H.abstract(cls):
            cls = ABSTRACT_REPLACE.get(cls) or next((c for c in H.chain(cls) if not H.abstract(c)), V)
        # setAdapter on an id named like a pager/list
        if cls == RV and not declared and re.search(r'(?i)(pager|^vp)', idname):
            cls = VP
        return cls

    def gen_layouts(self):
        H = self.proj.hier
        layout_ids = set()
        for lname, L in sorted(self.col.layouts.items()):
            views = []
            for idn in L['order']:
                info = L['ids'][idn]
                cls = self.pick_class(idn, info)
                views.append((idn, cls, H.kind(cls), info))
                layout_ids.add(idn)
            path = os.path.join(self.res, 'layout', lname + '.xml')
            if os.path.exists(path):
                txt = open(path, encoding='utf-8').read()
                have = set(re.findall(r'@\+?id/(\w+)', txt))
                missing = [v for v in views if v[0] not in have]
                if not missing:
                    continue
                if MARK not in txt:
                    self.col.note('layout/%s.xml is not generated by resgen: not changed; lacks ids %s'
                                  % (lname, ', '.join(v[0] for v in missing)))
                    for v in missing:
                        self.col.ids.setdefault(v[0], 'layout ' + lname)
                        layout_ids.discard(v[0])
                    continue
                body = ''.join(view_xml(v, '    ') for v in missing)
                k = txt.rfind('</')
                txt = txt[:k] + body + txt[k:]
                self.write_file(path, txt)
                for v in missing:
                    self.out('layout/%s.xml +%s' % (lname, v[0]))
                continue
            if ('layout', lname) in self.resx.aar:
                continue
            # SmartRefreshLayout takes the first RecyclerView as its child
            srl = next((v for v in views if v[2] == 'srl'), None)
            rv = next((v for v in views if v[2] == 'rv'), None)
            body = ''
            for v in views:
                if srl and rv and v is rv:
                    continue
                if srl and rv and v is srl:
                    body += view_xml(v, '    ', child=rv)
                else:
                    body += view_xml(v, '    ')
            src = ', '.join(L['sources'][:3]) + (' ...' if len(L['sources']) > 3 else '')
            xml = ('<?xml version="1.0" encoding="utf-8"?>\n'
                   '<!-- %s: views looked up by %s -->\n'
                   '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
                   '    android:layout_width="match_parent"\n'
                   '    android:layout_height="%s"\n'
                   '    android:orientation="vertical">\n%s'
                   '</LinearLayout>\n') % (MARK, src, 'wrap_content' if L['item'] else 'match_parent', body)
            self.write_file(path, xml)
            self.out('layout/%s.xml (%d views)' % (lname, len(views)))
        return layout_ids

    # .......................................................................... values files
    def flush_values(self):
        vd = os.path.join(self.res, 'values')
        for fname, lines in self.values_add.items():
            path = os.path.join(vd, fname)
            if os.path.exists(path):
                txt = open(path, encoding='utf-8').read()
                k = txt.rfind('</resources>')
                txt = txt[:k] + '\n'.join(lines) + '\n' + txt[k:]
            else:
                txt = ('<?xml version="1.0" encoding="utf-8"?>\n<!-- %s -->\n<resources>\n%s\n</resources>\n'
                       % (MARK, '\n'.join(lines)))
            self.write_file(path, txt)
        for sname, lines in getattr(self, 'styleable_append', {}).items():
            for f in glob.glob(os.path.join(vd, '*.xml')):
                txt = open(f, encoding='utf-8').read()
                m = re.search(r'<declare-styleable\s+name="%s"\s*>(.*?)</declare-styleable>' % re.escape(sname), txt, re.S)
                if m:
                    k = m.end() - len('</declare-styleable>')
                    # keep the closing tag's indentation
                    ls = txt.rfind('\n', 0, k) + 1
                    txt = txt[:ls] + '\n'.join(lines) + '\n' + txt[ls:]
                    self.write_file(f, txt)
                    break


def prefix_class(idname):
    ws = [w.lower() for w in words_of(idname)]
    if not ws:
        return None
    if ws[0] in PREFIX_D and (len(ws) > 1 or ws[0] in ('banner',)):
        return PREFIX_D[ws[0]]
    joined = ''.join(ws)
    for suf in ('recyclerview', 'viewpager', 'seekbar', 'checkbox', 'webview'):
        if joined.endswith(suf):
            return SUFFIX[suf]
    if len(ws) > 1 and ws[-1] in SUFFIX:
        return SUFFIX[ws[-1]]
    if ws[0] in PREFIX_D:
        return PREFIX_D[ws[0]]
    return None


def xml_class(cls):
    for p in FRAMEWORK_SIMPLE_PKGS:
        if cls.startswith(p) and '.' not in cls[len(p):]:
            if p == 'android.view.' and cls[len(p):] not in ('View', 'SurfaceView', 'TextureView', 'ViewStub'):
                return cls
            return cls[len(p):]
    return cls


def view_xml(v, ind, child=None):
    idn, cls, kind, info = v
    tag = xml_class(cls)
    full = kind in ('rv', 'srl', 'group', 'linear') or cls in (VP, VP2, 'com.youth.banner.Banner',
                                                                'android.webkit.WebView')
    a = ['android:id="@+id/%s"' % idn,
         'android:layout_width="%s"' % ('match_parent' if full else 'wrap_content'),
         'android:layout_height="wrap_content"']
    if kind == 'linear':
        a.append('android:orientation="vertical"')
    if kind in ('text', 'button', 'edit', 'compound'):
        a.append('android:textColor="%s"' % TEXT_COLOR)
    if kind in ('text', 'button') and not info['sets_text']:
        a.append('android:text="%s"' % xml_text(view_text(idn)).replace('"', '&quot;'))
    sep = '\n' + ind + '    '
    if child is not None:
        return '\n%s<%s%s%s>\n%s%s</%s>\n' % (ind, tag, sep, sep.join(a),
                                             view_xml(child, ind + '    ').lstrip('\n').rstrip('\n') + '\n', ind, tag)
    return '\n%s<%s%s%s />\n' % (ind, tag, sep, sep.join(a))


def anim_xml(name):
    n = name.lower()
    out = any(w in n for w in ('out', 'exit', 'hide', 'dismiss', 'close'))
    head = '<?xml version="1.0" encoding="utf-8"?>\n<!-- %s -->\n' % MARK
    for d, (fx, fy) in (('left', ('-100%', '0')), ('right', ('100%', '0')), ('bottom', ('0', '100%')),
                        ('top', ('0', '-100%')), ('up', ('0', '100%')), ('down', ('0', '-100%'))):
        if d in n or 'slide' in n or 'translate' in n:
            if d not in n:
                fx, fy = '0', '100%'
            frm, to = ((fx, fy), ('0', '0')) if not out else (('0', '0'), (fx, fy))
            return head + ('<translate xmlns:android="http://schemas.android.com/apk/res/android"\n'
                           '    android:duration="250"\n    android:fromXDelta="%s"\n    android:fromYDelta="%s"\n'
                           '    android:toXDelta="%s"\n    android:toYDelta="%s" />\n') % (frm[0], frm[1], to[0], to[1])
    return head + ('<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                   '    android:duration="250"\n    android:fromAlpha="%s"\n    android:toAlpha="%s" />\n'
                   % (('1.0', '0.0') if out else ('0.0', '1.0')))


def array_xml(name, info):
    ws = words_of(name)
    while len(ws) > 1 and ws[-1].lower() in ARRAY_TAIL:
        ws = ws[:-1]
    if info['int_array']:
        if 'color' in name.lower() or 'colour' in name.lower():
            h0 = int(hashlib.md5(name.encode()).hexdigest()[:8], 16) % 360
            items = ['#FF%02X%02X%02X' % tuple(int(c * 255) for c in colorsys.hsv_to_rgb(((h0 + 120 * i) % 360) / 360.0, 0.6, 0.8))
                     for i in range(3)]
            return ('    <array name="%s">\n%s\n    </array>' %
                    (name, '\n'.join('        <item>%s</item>' % i for i in items)))
        return ('    <integer-array name="%s">\n%s\n    </integer-array>' %
                (name, '\n'.join('        <item>%d</item>' % (i + 1) for i in range(3))))
    base = readable(ws) or name
    return ('    <string-array name="%s">\n%s\n    </string-array>' %
            (name, '\n'.join('        <item>%s %d</item>' % (xml_text(base), i + 1) for i in range(3))))


def style_xml(name):
    xname = name
    low = name.lower()
    if 'anim' in low:
        return ('    <style name="%s">\n'
                '        <item name="android:windowEnterAnimation">@android:anim/fade_in</item>\n'
                '        <item name="android:windowExitAnimation">@android:anim/fade_out</item>\n'
                '    </style>' % xname)
    if 'dialog' in low:
        return '    <style name="%s" parent="Theme.AppCompat.Dialog" />' % xname
    if 'theme' in low:
        return '    <style name="%s" parent="Theme.AppCompat.Light.NoActionBar" />' % xname
    return '    <style name="%s" />' % xname


# ----------------------------------------------------------------------------- verify


def verify(root, resx, col):
    out_dir = '/tmp/resgen-r'
    os.makedirs(out_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(root, 'src/main/AndroidManifest.xml'), '-S', os.path.join(root, 'src/main/res')]
    for d in resx.aar_res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK_APK, '-J', out_dir, '--extra-packages', ':'.join(resx.aar_pkgs),
            '-F', '/tmp/resgen.ap_']
    r = subprocess.run(cmd, capture_output=True, text=True)
    errs = [l for l in (r.stdout + r.stderr).splitlines() if 'error' in l.lower() or 'ERROR' in l]
    print('aapt: rc=%d' % r.returncode)
    for l in (r.stderr.splitlines() if r.returncode else errs)[:60]:
        print('  ' + l)
    ok = r.returncode == 0
    rj = os.path.join(out_dir, APP_PKG.replace('.', '/'), 'R.java')
    if ok and os.path.exists(rj) and col is not None:
        txt = open(rj).read()
        for sname, S in col.styleables.items():
            if not S['indexed']:
                continue
            consts = dict((m.group(1), int(m.group(2))) for m in
                          re.finditer(r'public static (?:final )?int %s_(\w+)\s*=\s*(\d+);' % re.escape(sname), txt))
            # our declared attrs, in order, from attrs.xml
            declared = []
            for f in glob.glob(os.path.join(root, 'src/main/res/values/*.xml')):
                try:
                    rt = ET.parse(f).getroot()
                except ET.ParseError:
                    continue
                for el in rt.findall('declare-styleable'):
                    if el.get('name') == sname:
                        declared = [a.get('name') for a in el.findall('attr')]
            bad = [(i, a, consts.get(a)) for i, a in enumerate(declared) if consts.get(a) != i]
            if bad:
                ok = False
                print('  styleable %s: index mismatch %s' % (sname, bad))
            else:
                print('  styleable %s: %d attrs, indices as the code reads them' % (sname, len(declared)))
    return ok


# ----------------------------------------------------------------------------- main


def main():
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument('paths', nargs='*')
    ap.add_argument('--root', default=os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
    ap.add_argument('--dry-run', action='store_true')
    ap.add_argument('--verify', action='store_true')
    ap.add_argument('--verify-only', action='store_true')
    ap.add_argument('-v', '--verbose', action='store_true')
    a = ap.parse_args()
    root = os.path.abspath(a.root)
    resx = ResIndex(root)
    if a.verify_only:
        sys.exit(0 if verify(root, resx, None) else 1)
    proj = Project(root)
    files = []
    for p in a.paths:
        if not os.path.isabs(p) and not os.path.exists(p):
            p = os.path.join(root, 'src/main/java', p)
        if os.path.isdir(p):
            for dp, dn, fn in os.walk(p):
                for f in sorted(fn):
                    if f.endswith(('.java', '.kt')):
                        files.append(os.path.join(dp, f))
        elif os.path.isfile(p):
            files.append(p)
        else:
            print('no such file or folder: %s' % p, file=sys.stderr)
    files = sorted(dict.fromkeys(os.path.abspath(f) for f in files))
    col = Collector(proj, resx, a.verbose)
    for f in files:
        col.scan(f)
    w = Writer(proj, resx, col, a.dry_run)
    layout_ids = w.gen_layouts()
    w.gen_ids(layout_ids)
    w.gen_simple()
    w.gen_styleables()
    w.flush_values()
    print('%d files scanned; %s %d resources%s' % (len(files), 'would add' if a.dry_run else 'added',
                                                  len(w.added), ':' if w.added else ''))
    for x in w.added:
        print('  + ' + x)
    if col.numeric_ids:
        print('numeric resource ids written in the code (keep their values; not generated):')
        for x in col.numeric_ids:
            print('  ' + x)
    else:
        print('numeric resource ids written in the code: none')
    for x in col.other_r_files:
        print('skipped (another R): ' + x)
    for x in col.notes:
        print('note: ' + x)
    if (a.verify) and not a.dry_run:
        resx.rescan_app()
        sys.exit(0 if verify(root, resx, col) else 1)


if __name__ == '__main__':
    main()
