#!/usr/bin/env python3
"""Writes the made-up data set that stubs/localserver/ContentServer serves (run from this folder:
python3 make_data.py). Every link starts with {base}, which the server replaces with its own
http://127.0.0.1:<port>. Files named *.gz are gzip bodies; the rest are plain text or PNG."""
import gzip, json, os, struct, zlib

here = os.path.dirname(os.path.abspath(__file__))
B = '{base}'

def write(path, data):
    path = os.path.join(here, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)

def gz(path, obj):
    text = json.dumps(obj, ensure_ascii=False, indent=None, separators=(",", ":")).encode('utf-8')
    write(path, gzip.compress(text, mtime=0))

def plain(path, obj):
    write(path, (json.dumps(obj, ensure_ascii=False, indent=1) + '\n').encode('utf-8'))

def png(path, w, h, rgb):
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    write(path, b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
          + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

# images: covers and pages, one solid colour each
COLOURS = {'red': (200, 40, 40), 'green': (40, 160, 60), 'blue': (40, 70, 200), 'orange': (230, 140, 20),
           'purple': (130, 50, 170), 'teal': (20, 150, 150)}
for name, rgb in COLOURS.items():
    png('img/cover_%s.png' % name, 60, 80, rgb)
    png('img/page_%s.png' % name, 120, 180, rgb)
PAGE_COLOURS = list(COLOURS)

# languages, sites and their mangas: (name, author, genres, rating count, finished)
LANGS = [
    ('English', 'Demo', [
        ('mangahere', [('Iron Garden', 'A. Writer', 'Action,Fantasy', '120', False),
                       ('Quiet Harbour', 'B. Penman', 'Romance,Slice of Life', '45', True),
                       ('Star Courier', 'C. Inker', 'Sci-Fi,Action', '300', False)]),
        ('mangademo', [('Paper Moon', 'D. Sketch', 'Comedy,Fantasy', '80', True),
                       ('River Blade', 'E. Brush', 'Action,Historical', '210', False),
                       ('Iron Garden', 'A. Writer', 'Action,Fantasy', '99', False)]),
    ]),
    ('中文（简体中文）', '示例', [
        ('dmzj', [('铁之庭院', '作者甲', '动作,奇幻', '150', False),
                  ('静港', '作者乙', '爱情,日常', '60', True),
                  ('星之信使', '作者丙', '科幻,动作', '330', False)]),
        ('manhuademo', [('纸月', '作者丁', '搞笑,奇幻', '70', True),
                        ('河刃', '作者戊', '动作,历史', '190', False),
                        ('铁之庭院', '作者甲', '动作,奇幻', '88', False)]),
    ]),
]

sources = []
keywords = []
licensed_names = []
for lan, cat, sites in LANGS:
    websites = []
    lang_titles = []
    for site, mangas in sites:
        S = '%s/%s' % (B, site)
        websites.append({'name': site, 'intro': 'Made-up test site %s' % site, 'locked': 'Yes' if site == 'manhuademo' else 'No',
                         'tagsJlink': S + '/tags.gz', 'indexJlink': S + '/index.gz',
                         'updateJlinkBase': S + '/upd_', 'recommendJlink': S + '/recommend.gz',
                         'coverRef': S + '/', 'version': '1.0', 'OKHttp': 'YES' if site.endswith('demo') else 'NO'})
        rows = []
        for i, (name, author, genres, rn, finished) in enumerate(mangas):
            m = '%s/m%d' % (S, i + 1)
            colour = PAGE_COLOURS[i % len(PAGE_COLOURS)]
            cover = '%s/img/cover_%s.png' % (B, colour)
            chapters = ['Ch %d' % n for n in (3, 2, 1)]  # chs[0] is the newest
            rows.append({'name': name, 'mJLink': m + '/detail.gz', 'rn': rn, 'genres': genres, 'cover': cover,
                         'latest': chapters[0], 'author': author, 'isOn': not finished})
            chs = []
            for c, ch in enumerate(chapters):
                link = '%s/c%d.gz' % (m, len(chapters) - c)
                chs.append({'cName': ch, 'cJLink': link, 'cTitle': '%s - %s' % (name, ch)})
                gz('%s/m%d/c%d.gz' % (site, i + 1, len(chapters) - c),
                   [{'pRef': S + '/', 'pUrl': '%s/img/page_%s.png' % (B, PAGE_COLOURS[(c + p) % len(PAGE_COLOURS)])}
                    for p in range(3 + c)])
            others = [r for r in rows if r['name'] != name]
            gz('%s/m%d/detail.gz' % (site, i + 1), {
                'ref': S + '/', 'intro': 'A made-up story called %s.' % name, 'author': author, 'r': '4.%d' % (i + 2),
                'rn': rn, 'views': str(1000 * (i + 1)), 'isOn': not finished, 'isPageRef': True, 'genres': genres,
                'updateTime': '2024-0%d-1%d' % (i + 1, i), 'cover': cover, 'chs': chs,
                'peopleRead': [{k: o[k] for k in ('name', 'author', 'latest', 'mJLink', 'cover', 'isOn')} for o in others]})
            lang_titles.append(name)
        gz(site + '/index.gz', rows)
        # the dated batch files carry a newer chapter of the first manga than the full catalogue
        newer = dict(rows[0], latest='Ch 4')
        gz(site + '/upd_1.gz', [newer])
        gz(site + '/upd_2.gz', [newer] + rows[1:2])
        tags = sorted({g for r in rows for g in r['genres'].split(',')})
        short = lambda r: {k: r[k] for k in ('name', 'cover', 'latest', 'mJLink', 'isOn')}
        gz(site + '/tags.gz', {'recommends': [{'tagName': 'Popular' if cat == 'Demo' else '热门', 'tJLink': S + '/tag_popular_1.gz'},
                                              {'tagName': 'Finished' if cat == 'Demo' else '完结', 'tJLink': S + '/tag_finished_1.gz'}],
                               'allTags': [{'tagName': t, 'tJLink': S + '/tag_popular_1.gz'} for t in tags]})
        gz(site + '/tag_popular_1.gz', {'mangas': [short(r) for r in rows[:2]], 'nextLink': S + '/tag_popular_2.gz'})
        gz(site + '/tag_popular_2.gz', {'mangas': [short(r) for r in rows[2:]], 'nextLink': ''})
        gz(site + '/tag_finished_1.gz', {'mangas': [short(r) for r in rows if not r['isOn']], 'nextLink': ''})
        gz(site + '/recommend.gz', [
            {'catName': 'New' if cat == 'Demo' else '新作', 'mangas': [dict(short(r), site=site) for r in rows[:2]]},
            {'catName': 'All' if cat == 'Demo' else '全部', 'mangas': [dict(short(r), site=site) for r in rows]}])
        licensed_names.append(mangas[1][0])
    sources.append({'lan': lan, 'cat': cat, 'websites': websites})
    keywords.append({'lan': lan, 'mangas': sorted(set(lang_titles))})

config = {'mangaSource': sources, 'mangaRefer': B + '/', 'userAgent': 'Mozilla/5.0 (Linux; Android 15) TestReader',
          'lisensedJlink': B + '/common/licensed.gz', 'keywordsJlink': B + '/common/keywords.gz', 'website': B + '/',
          'bannerIsOn': 'NO', 'inRe1': 'NO', 'openUS': 'YES', 'fullAd1': '', 'fullAd2': '', 'bannerType': '', 'fanId': '',
          'applovin': 'NO'}
gz('entry/AppEntrance_play7_1.gz', config)
gz('AppEntrance_an_cn.gz', dict(config, mangaSource=sources[::-1]))
gz('common/keywords.gz', keywords)
gz('common/licensed.gz', [{'country': 'DE', 'mangas': licensed_names[:1]}, {'country': 'xxALL', 'mangas': []}])
plain('common/country.json', {'countryCode': 'US'})
plain('common/note.json', {'noteId': '1', 'noteTitle': 'Test note', 'noteMessage': 'Served by the local content server.',
                           'noteIsValid': 'YES'})
plain('AppUpdate/AppUpdate_reader5.txt', {'update': 'Yes', 'new_version': '9.9', 'apk_file_url': B + '/AppUpdate/reader-9.9.apk',
                                          'update_log': '1. A made-up update.', 'target_size': '1M', 'constraint': False,
                                          'new_md5': ''})
