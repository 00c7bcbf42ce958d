#!/usr/bin/env python3
# Stand-in for the school's gate and node servers, for running and trying the app on this
# machine; not the real server.
#
#   python3 stubs/school_server.py [--port 8080] [--data stubs/school_data.json]
#
# Point both the gate URL and the node URL of the app at http://127.0.0.1:PORT/.
# Every app request is a POST with form fields (surat_ijin/simpan: multipart/form-data) and must
# carry the data file's api_key; every reply is JSON with a "success" key. GET /files/<name>
# serves images, attachments and uploaded leave-letter photos; GET /ppdb serves the PPDB page.
# Replies are built from the data file, the request and today's date. Sessions, new leave
# letters, messages and payment notes are kept in memory only.

import argparse, datetime as dt, hashlib, html, json, mimetypes, os, re
import struct, textwrap, threading, traceback, zlib
from collections import Counter
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HARI = ["Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"]
BULAN = ["Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus",
         "September", "Oktober", "November", "Desember"]
STATUS_NOTE = {"H": "Hadir", "I": "Ijin", "S": "Sakit", "A": "Alpa", "TM": "Terlambat Masuk",
               "PM": "Pulang Mendahului"}
MENU_KEYS = [
    "menu_presensi_kelas", "menu_presensi_mapel", "menu_presensi_ekstra", "menu_surat_ijin",
    "menu_nilai_mapel", "menu_nilai_ekstra", "menu_jadwal", "menu_catatan_poin",
    "menu_catatan_pembayaran", "menu_kaldik", "menu_kenaikan_kelas", "menu_kelulusan_siswa",
    "menu_ppdb", "menu_ppdb_info", "menu_ppdb_status", "menu_ppdb_pengumuman",
    "btn_kritik_saran", "btn_surat_pemberitahuan", "btn_info_sekolah", "btn_notifikasi"]
ROUTES = {}  # path -> handler(school, form) returning the reply dict


def route(path):
    def register(fn):
        ROUTES[path] = fn
        return fn
    return register


class Fail(Exception):
    """Raised by a handler to answer {"success": false, "message": ...}."""


# ---------------------------------------------------------------- small helpers

def day(value):
    try:
        return dt.date.fromisoformat(value.strip()[:10])
    except (AttributeError, ValueError):
        raise Fail(f"Tanggal tidak valid: {value!r}")

def indo(d, with_day=True):
    text = f"{d.day} {BULAN[d.month - 1]} {d.year}"
    return f"{HARI[d.weekday()]}, {text}" if with_day else text

def when(stamp):
    """'yyyy-MM-dd[ HH:MM]' -> 'Senin, 14 Desember 2026 08:00'."""
    return (indo(day(stamp)) + " " + stamp[11:16]).strip()

def days(a, b):
    while a <= b:
        yield a
        a += dt.timedelta(days=1)

def week_until(d):
    """The school days (Mon-Fri) of d's week, up to and including d."""
    return [x for x in days(d - dt.timedelta(days=d.weekday()), d) if x.weekday() < 5]

def add_minutes(hhmm, n):
    h, m = map(int, hhmm.split(":"))
    return f"{(h * 60 + m + n) // 60:02d}:{(h * 60 + m + n) % 60:02d}"

def hashnum(*parts):
    return int.from_bytes(hashlib.sha256("|".join(map(str, parts)).encode()).digest()[:4], "big")

def mean(values):
    values = [v for v in values if v is not None]
    return round(sum(values) / len(values)) if values else None

def totals(counter):
    return {f"total_{k}": counter[k] for k in STATUS_NOTE}

def summary(counter):
    return ", ".join(f"{STATUS_NOTE[k]}: {counter[k]}" for k in STATUS_NOTE)

def text(form, key):
    value = form.get(key, "")
    return value.strip() if isinstance(value, str) else ""

def table(head, rows):
    cell = lambda tag, v: f"<{tag}>{html.escape(str(v))}</{tag}>"
    return ("<table border='1' cellpadding='4' style='border-collapse:collapse;width:100%'><tr>"
            + "".join(cell("th", h) for h in head) + "</tr>"
            + "".join("<tr>" + "".join(cell("td", v) for v in r) + "</tr>" for r in rows) + "</table>")

def png_bytes(name, w=160, h=120):
    """A small checkerboard PNG whose two colours come from the file name."""
    seed = hashlib.sha256(name.encode()).digest()
    a, b = seed[0:3], bytes(255 - x for x in seed[0:3])
    rows = b"".join(b"\0" + b"".join(a if (x // 20 + y // 20) % 2 else b for x in range(w)) for y in range(h))
    chunk = lambda kind, data: (struct.pack(">I", len(data)) + kind + data
                                + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))

def pdf_bytes(lines):
    """A one-page PDF showing the given lines in Helvetica."""
    esc = lambda t: t.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    wrapped = [w for line in lines for w in (textwrap.wrap(line, 85) or [""])]
    stream = ("BT /F1 11 Tf 15 TL 50 800 Td " + " ".join(f"({esc(t)}) '" for t in wrapped)
              + " ET").encode("latin-1", "replace")
    objects = [b"<< /Type /Catalog /Pages 2 0 R >>", b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
               b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
               b"/Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
               b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
               b"<< /Length %d >>\nstream\n" % len(stream) + stream + b"\nendstream"]
    out, offsets = bytearray(b"%PDF-1.4\n"), []
    for i, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n" % i + body + b"\nendobj\n"
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    out += b"".join(b"%010d 00000 n \n" % o for o in offsets)
    out += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)
    return bytes(out)

def parse_multipart(body, ctype):
    """Fields as str; file parts as {"filename", "data"}."""
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    if not m:
        raise Fail("Multipart tanpa boundary")
    form = {}
    for part in body.split(b"--" + m.group(1).encode())[1:]:
        if part.startswith(b"--"):
            break
        head, _, data = part.lstrip(b"\r\n").partition(b"\r\n\r\n")
        data, head = data[:-2] if data.endswith(b"\r\n") else data, head.decode("utf-8", "replace")
        name, filename = re.search(r'\bname="([^"]*)"', head), re.search(r'\bfilename="([^"]*)"', head)
        if name and filename:
            form[name.group(1)] = {"filename": filename.group(1), "data": data}
        elif name:
            form[name.group(1)] = data.decode("utf-8", "replace")
    return form

def file_type(upload):
    """The upload's content type: from its file name, else its first bytes (the app sends image/*)."""
    data = upload["data"]
    return (mimetypes.guess_type(upload["filename"])[0] or ("image/png" if data.startswith(b"\x89PNG") else
            "image/jpeg" if data.startswith(b"\xff\xd8\xff") else "application/octet-stream"))


# ---------------------------------------------------------------- state and look-ups

class School:
    def __init__(self, path, base):
        with open(path, encoding="utf-8") as fh:
            self.d = json.loads(fh.read().replace("{base}", base))
        self.base, self.lock, self.counter = base, threading.Lock(), 100
        self.sessions, self.applicant_sessions = {}, {}   # id -> notif token
        self.uploads = {}                                  # file name -> (bytes, content type)
        sk, notices = self.d["sekolah"], self.d["info_sekolah"] + self.d["surat_pemberitahuan"]
        self.kbm = day(sk["tgl_kbm_awal"]), day(sk["tgl_kbm_akhir"])
        self.images = {n for n in [g["image"] for g in self.d["galeri"]] + [i["image"] for i in notices]
                       + [x["foto"] for x in self.d["surat_ijin"]]
                       + [x["foto_ijin"] for x in self.d["siswa"]] if n}
        self.attachments = {i["lampiran"]: [sk["nama_sekolah"], "", i["judul"], when(i["tgl"]), "", i["isi"]]
                            for i in notices if i["lampiran"]}

    def next_id(self):
        self.counter += 1
        return self.counter

    def url(self, name):
        return f"{self.base}/files/{name}" if name else ""

    def file(self, name):
        if name in self.uploads:
            return self.uploads[name]
        if name in self.attachments:
            lines = self.attachments[name]
            if name.endswith(".pdf"):
                return pdf_bytes(lines), "application/pdf"
            return "\n".join(lines).encode(), "text/plain; charset=utf-8"
        return (png_bytes(name), "image/png") if name in self.images else None

    def find(self, kind, key, value):
        return next((x for x in self.d[kind] if value and x[key] == value), None)

    def check_school(self, f):
        if text(f, "id_sekolah") not in ("", self.d["sekolah"]["id_sekolah"]):
            raise Fail("Sekolah tidak terdaftar")

    def student(self, f):
        self.check_school(f)
        st = self.find("siswa", "id_siswa", text(f, "id_siswa"))
        if not st:
            raise Fail("Siswa tidak ditemukan")
        return st

    def applicant(self, f):
        self.check_school(f)
        ap = self.find("calon_siswa", "id_calon_siswa", text(f, "id_calon_siswa"))
        if not ap:
            raise Fail("Calon siswa tidak ditemukan")
        return ap

    def period(self, f):
        if not self.find("periode", "id_periode", text(f, "id_periode")):
            raise Fail("Periode tidak ditemukan")
        return text(f, "id_periode")

    def mapel(self, id_mapel):
        return self.d["mapel"].get(id_mapel, {"mapel": id_mapel, "materi": []})

    def gtk(self, id_gtk):
        return self.d["gtk"].get(id_gtk, "")

    def note(self, d):
        """The calendar note covering d (the shortest one when several do), or None."""
        hits = [n for n in self.d["kaldik"] if n["tgl"] <= d.isoformat() <= n.get("tgl_akhir", n["tgl"])]
        return min(hits, key=lambda n: day(n.get("tgl_akhir", n["tgl"])) - day(n["tgl"]), default=None)

    def holiday(self, d):
        n = self.note(d)
        return d.weekday() >= 5 or bool(n and n["kelas_libur"] == "Y")

    def leave(self, sid, d):
        hits = [x for x in self.d["surat_ijin"] if x["id_siswa"] == sid and x["tgl_ijin"] == d.isoformat()]
        return hits[-1] if hits else None

    def status(self, sid, d, key):
        """Attendance code: '-' in the future, 'I' under a leave letter, else a fixed pick from the cycle."""
        if d > dt.date.today():
            return "-"
        if self.leave(sid, d):
            return "I"
        cycle = self.d["siklus_presensi"]
        return cycle[hashnum(sid, d, key) % len(cycle)]

    def materi(self, topics, d):
        return topics[d.isocalendar()[1] % len(topics)] if topics and d <= dt.date.today() else ""

    def lessons(self, st, d):
        return [] if self.holiday(d) else self.d["jadwal"].get(st["id_kelas"], {}).get(str(d.isoweekday()), [])

    def class_pairs(self, st):
        """The (id_mapel, id_gtk) pairs of the student's weekly schedule, in order."""
        week = self.d["jadwal"].get(st["id_kelas"], {})
        return list(dict.fromkeys((l["id_mapel"], l["id_gtk"]) for h in sorted(week) for l in week[h]))

    def extras(self, st, only=""):
        return [e for e in self.d["ekstra"] if e["id_ekstra"] in st["ekstra"] and only in ("", e["id_ekstra"])]

    def extra_sessions(self, st, a, b, only=""):
        return [{"tgl_presensi": d.isoformat(), "tgl_presensi_indo": indo(d), "id_ekstra": e["id_ekstra"],
                 "ekstra": e["ekstra"], "nama_gtk": self.gtk(e["id_gtk"]), "jam_mulai": e["jam_mulai"],
                 "jam_selesai": e["jam_selesai"], "presensi": self.status(st["id_siswa"], d, e["id_ekstra"]),
                 "materi": self.materi(e["materi"], d)}
                for d in days(a, b) for e in self.extras(st, only)
                if e["hari"] == d.isoweekday() and not self.holiday(d)]

    def date_range(self, f):
        """tgl_presensi_awal..tgl_presensi_akhir, defaulting to the KBM range, never past today."""
        a = day(text(f, "tgl_presensi_awal") or self.kbm[0].isoformat())
        b = day(text(f, "tgl_presensi_akhir") or self.kbm[1].isoformat())
        return a, min(b, dt.date.today())


# ---------------------------------------------------------------- grades

def category_value(kategori, sid):
    """Weighted average of the student's assessments in a category (None when there are none)."""
    marks = [p for p in kategori["penilaian"] if sid in p["nilai"]]
    weight = sum(p["bobot"] for p in marks)
    return round(sum(p["nilai"][sid] * p["bobot"] for p in marks) / weight) if weight else None

def overall_value(entry, sid):
    return mean(category_value(k, sid) for k in entry["kategori"])

def grade_tree(entry, sid):
    """The student's categories and assessments; class averages are over everyone graded in entry."""
    peers, kkm = {x for k in entry["kategori"] for p in k["penilaian"] for x in p["nilai"]}, entry["ketuntasan"]
    cats = []
    for k in entry["kategori"]:
        marks = [{"id_penilaian": p["id_penilaian"], "penilaian": p["penilaian"], "keterangan": p["keterangan"],
                  "nilai": p["nilai"][sid], "bobot": p["bobot"], "ketuntasan": kkm,
                  "rerata_kelas": mean(p["nilai"].values())} for p in k["penilaian"] if sid in p["nilai"]]
        cats.append({"id_kategori": k["id_kategori"], "kategori": k["kategori"],
                     "nilai_kategori": category_value(k, sid) or 0, "ketuntasan_kategori": kkm,
                     "jumlah_penilaian": len(marks),
                     "rerata_kelas": mean(category_value(k, x) for x in peers) or 0,
                     "arr_penilaian": marks})
    return {"value": overall_value(entry, sid) or 0, "count": sum(c["jumlah_penilaian"] for c in cats),
            "class_average": mean(overall_value(entry, x) for x in peers) or 0, "arr_kategori": cats}

def extra_grades(s, f, only=""):
    sid, periode, out = s.student(f)["id_siswa"], s.period(f), []
    for entry in s.d["nilai_ekstra"]:
        if entry["id_periode"] == periode and only in ("", entry["id_ekstra"]) \
                and overall_value(entry, sid) is not None:
            e, tree = s.find("ekstra", "id_ekstra", entry["id_ekstra"]), grade_tree(entry, sid)
            out.append({"id_ekstra": e["id_ekstra"], "ekstra": e["ekstra"], "nama_pembina": s.gtk(e["id_gtk"]),
                        "nilai_ekstra": tree["value"], "ketuntasan_ekstra": entry["ketuntasan"],
                        "jumlah_penilaian": tree["count"], "rerata_kelas": tree["class_average"],
                        "arr_kategori": tree["arr_kategori"]})
    return {"success": True, "arr_nilai": out}

def subject_entry(s, st, periode, id_mapel):
    return next((n for n in s.d["nilai_mapel"] if (n["id_periode"], n["id_mapel"], n["id_kelas"])
                 == (periode, id_mapel, st["id_kelas"])), None)

route("nilai_ekstra/nilai")(lambda s, f: extra_grades(s, f))

@route("nilai_ekstra/ekstra")
def nilai_ekstra_one(s, f):
    if not text(f, "id_ekstra"):
        raise Fail("id_ekstra wajib diisi")
    return extra_grades(s, f, text(f, "id_ekstra"))

@route("nilai_mapel/mapel")
def nilai_mapel_list(s, f):
    st, periode, out = s.student(f), s.period(f), []
    for m, g in s.class_pairs(st):
        entry = subject_entry(s, st, periode, m)
        value = overall_value(entry, st["id_siswa"]) if entry else None
        out.append((m, s.mapel(m)["mapel"], s.gtk(g), f"Nilai: {'-' if value is None else value}"))
    return plain_list(out)

@route("nilai_mapel/nilai")
def nilai_mapel(s, f):
    st, periode, id_mapel = s.student(f), s.period(f), text(f, "id_mapel")
    if id_mapel not in s.d["mapel"]:
        raise Fail("Mata pelajaran tidak ditemukan")
    entry = subject_entry(s, st, periode, id_mapel)
    tree = grade_tree(entry, st["id_siswa"]) if entry else {"value": 0, "arr_kategori": []}
    return {"success": True, "mapel": s.mapel(id_mapel)["mapel"], "nilai_mapel": tree["value"],
            "arr_kategori": tree["arr_kategori"]}


# ---------------------------------------------------------------- gate, home, login

@route("mobile_app/node_sekolah")
def node_sekolah(s, f):
    if text(f, "id_sekolah") != s.d["sekolah"]["id_sekolah"]:
        return {"success": False, "message": "Sekolah tidak terdaftar",
                "version_app": {"valid": False, "message": "Sekolah tidak terdaftar"}}
    va, asked = s.d["version_app"], text(f, "version")
    number = lambda v: [int(x) for x in re.findall(r"\d+", v)]
    valid, message = va["valid"], va["message"]
    if valid and asked and va["min_version"] and number(asked) < number(va["min_version"]):
        valid, message = False, f"Versi aplikasi {asked} sudah tidak didukung, perbarui ke {va['min_version']}"
    return {"success": True, "version_app": {"valid": valid, "message": message}, "server_node": s.base + "/"}

def home(s, f, audience, name=""):
    t, sk = dt.date.today(), s.d["sekolah"]
    valid, message = sk["valid"], sk["message"]
    if text(f, "id_sekolah") != sk["id_sekolah"]:
        valid, message = False, "Sekolah tidak terdaftar"
    keys = ("nama_sekolah", "zona_waktu", "url_ppdb", "tgl_kbm_awal", "tgl_kbm_akhir")
    return {"success": True,
            "tgl_server": {"tgl": str(t.day), "hari": HARI[t.weekday()],
                           "bln_tahun": f"{BULAN[t.month - 1]} {t.year}"},
            "akun_sekolah": {"valid": valid, "message": message, "data_sekolah": {k: sk[k] for k in keys}},
            "arr_gallery": [{"judul": g["judul"], "keterangan": g["keterangan"], "image": s.url(g["image"])}
                            for g in s.d["galeri"]],
            "arr_menu": {k: k in s.d["menu"][audience] for k in MENU_KEYS},
            "msg_splash": s.d["msg_splash"][audience].replace("{nama}", name)}

route("welcome/home_sekolah")(lambda s, f: home(s, f, "sekolah"))

@route("welcome/home_siswa")
def home_siswa(s, f):
    st, t = s.find("siswa", "id_siswa", text(f, "id_siswa")), dt.date.today()
    valid = bool(st) and st["id_siswa"] in s.sessions
    reply = home(s, f, "siswa", st["nama"] if valid else "")
    data = dict.fromkeys(("nama", "id_kelas", "kelas", "ket_ijin", "foto_ijin"), "")
    if valid:
        letter = s.leave(st["id_siswa"], t)   # today's leave letter wins over the data file's note
        data = {"nama": st["nama"], "id_kelas": st["id_kelas"], "kelas": st["kelas"],
                "ket_ijin": letter["keterangan"] if letter else st["ket_ijin"],
                "foto_ijin": s.url(letter["foto"] if letter else st["foto_ijin"])}
    message = "" if valid else "Sesi login berakhir, silakan login kembali" if st else "Akun siswa tidak ditemukan"
    note = s.note(t) or dict.fromkeys(("keterangan", "kode_warna", "kelas_libur"), "")
    current = any(p["tgl_awal"] <= t.isoformat() <= p["tgl_akhir"] for p in s.d["periode"])
    (a, b), months = s.kbm, []
    for first in (d for d in days(a.replace(day=1), b) if d.day == 1):
        last = (first + dt.timedelta(days=31)).replace(day=1) - dt.timedelta(days=1)
        months.append({"nama_bulan": f"{BULAN[first.month - 1]} {first.year}",
                       "tgl_awal": max(first, a).isoformat(), "tgl_akhir": min(last, b).isoformat()})
    reply.update({
        "akun_siswa": {"valid": valid, "message": message, "data_siswa": data},
        "data_kaldik": {k: note[k] for k in ("keterangan", "kode_warna", "kelas_libur")},
        "arr_periode_kbm": [{**{k: p[k] for k in ("id_periode", "nama_periode", "tgl_awal", "tgl_akhir")},
                             "active": ("Y" if p["tgl_awal"] <= t.isoformat() <= p["tgl_akhir"] else "N")
                             if current else p["active"]} for p in s.d["periode"]],
        "arr_bulan_kbm": months})
    return reply

@route("welcome/home_calon_siswa")
def home_calon_siswa(s, f):
    ap = s.find("calon_siswa", "id_calon_siswa", text(f, "id_calon_siswa"))
    valid = bool(ap) and ap["id_calon_siswa"] in s.applicant_sessions
    reply = home(s, f, "calon_siswa", ap["nama"] if valid else "")
    message = ("" if valid else "Sesi login berakhir, silakan login kembali" if ap
               else "Akun calon siswa tidak ditemukan")
    reply["akun_calon_siswa"] = {
        "valid": valid, "message": message,
        "data_calon_siswa": {"nama": ap["nama"] if valid else "", "jalur": ap["jalur"] if valid else ""}}
    return reply

@route("welcome/login_siswa")
def login_siswa(s, f):
    s.check_school(f)
    st = s.find("siswa", "id_unik", text(f, "inp_id_unik_siswa"))
    if not st or st["password"] != f.get("inp_pass"):
        raise Fail("ID siswa atau password salah")
    s.sessions[st["id_siswa"]] = text(f, "notif_token")
    return {"success": True, "id_siswa": st["id_siswa"]}

@route("welcome/login_calon_siswa")
def login_calon_siswa(s, f):
    s.check_school(f)
    ap = s.find("calon_siswa", "kode_pendaftaran", text(f, "inp_kode_pendaftaran").upper())
    if not ap:
        raise Fail("Kode pendaftaran tidak ditemukan")
    s.applicant_sessions[ap["id_calon_siswa"]] = text(f, "notif_token")
    return {"success": True, "id_calon_siswa": ap["id_calon_siswa"]}

def logout(sessions, key):
    if sessions.pop(key, None) is None:
        raise Fail("Sesi login tidak ditemukan")
    return {"success": True, "message": "Logout"}

route("welcome/logout_siswa")(lambda s, f: logout(s.sessions, text(f, "id_siswa")))
route("welcome/logout_calon_siswa")(lambda s, f: logout(s.applicant_sessions, text(f, "id_calon_siswa")))


# ---------------------------------------------------------------- attendance

def asked_day(f):
    return day(text(f, "tgl_presensi") or dt.date.today().isoformat())

@route("presensi_mapel/mapel")
def presensi_mapel(s, f):
    st, entries = s.student(f), []
    for d in week_until(asked_day(f)):
        note, letter = s.note(d) or {}, s.leave(st["id_siswa"], d) or {}
        entries.append({
            "tgl_presensi": d.isoformat(), "tgl_presensi_indo": indo(d), "hari": HARI[d.weekday()],
            "kode_hari": d.isoweekday(), "kaldik_keterangan": note.get("keterangan", ""),
            "kaldik_kode_warna": note.get("kode_warna", ""), "libur": "Y" if s.holiday(d) else "N",
            "ijin_jam": letter.get("jam", ""), "ijin_keterangan": letter.get("keterangan", ""),
            "ijin_foto": s.url(letter.get("foto", "")),
            "arr_jadwal": [{"jam_mulai": l["jam_mulai"], "jam_selesai": l["jam_selesai"],
                            "mapel": s.mapel(l["id_mapel"])["mapel"], "nama_gtk": s.gtk(l["id_gtk"]),
                            "presensi": s.status(st["id_siswa"], d, l["id_mapel"]),
                            "materi": s.materi(s.mapel(l["id_mapel"])["materi"], d)} for l in s.lessons(st, d)]})
    return {"success": True, "arr_presensi": entries}

@route("presensi_mapel/rekap")
def presensi_mapel_rekap(s, f):
    st, (a, b) = s.student(f), s.date_range(f)
    counts = {pair: Counter() for pair in s.class_pairs(st)}
    for d in days(a, b):
        for l in s.lessons(st, d):
            counts[(l["id_mapel"], l["id_gtk"])][s.status(st["id_siswa"], d, l["id_mapel"])] += 1
    return {"success": True, "arr_rekap": [
        {"id_mapel": m, "mapel": s.mapel(m)["mapel"], "id_gtk": g, "nama_gtk": s.gtk(g),
         "tgl_presensi_awal": a.isoformat(), "tgl_presensi_akhir": b.isoformat(), **totals(c)}
        for (m, g), c in counts.items()]}

@route("presensi_mapel/rekap_detail")
def presensi_mapel_detail(s, f):
    st, (a, b), id_mapel, id_gtk = s.student(f), s.date_range(f), text(f, "id_mapel"), text(f, "id_gtk")
    lines, counter = [], Counter()
    for d in days(a, b):
        for l in s.lessons(st, d):
            if l["id_mapel"] == id_mapel and id_gtk in ("", l["id_gtk"]):
                code = s.status(st["id_siswa"], d, id_mapel)
                counter[code] += 1
                lines.append([indo(d), f"{l['jam_mulai']}-{l['jam_selesai']}", STATUS_NOTE.get(code, code),
                             s.materi(s.mapel(id_mapel)["materi"], d)])
    return viewer(s, f"<h4>Rekap Presensi {html.escape(s.mapel(id_mapel)['mapel'])}</h4>"
                     f"<p>{html.escape(st['nama'])} &ndash; {html.escape(st['kelas'])}<br>"
                     f"{indo(a, False)} s.d. {indo(b, False)}<br>Guru: {html.escape(s.gtk(id_gtk))}</p>"
                     f"<p>{summary(counter)}</p>" + table(["Tanggal", "Jam", "Presensi", "Materi"], lines))

@route("presensi_kelas/kelas")
def presensi_kelas(s, f):
    st, sk, entries = s.student(f), s.d["sekolah"], []
    for d in week_until(asked_day(f)):
        sid, letter, note = st["id_siswa"], s.leave(st["id_siswa"], d), s.note(d)
        code = "-" if s.holiday(d) else s.status(sid, d, "kelas")
        late, early = hashnum(sid, d, "masuk") % 40, hashnum(sid, d, "pulang") % 90
        masuk = add_minutes(sk["jam_masuk"], 5 + late if code == "TM" else -10 + late % 10)
        pulang = add_minutes(sk["jam_pulang"], -30 - early if code == "PM" else early % 10)
        if code in ("I", "S", "A", "-"):
            masuk = pulang = ""
        keterangan = (f"Ijin: {letter['keterangan']}" if letter else STATUS_NOTE[code] if code != "-"
                      else note["keterangan"] if note else "Belum ada data")
        entries.append({"tgl_presensi": d.isoformat(), "tgl_presensi_indo": indo(d), "jam_masuk": masuk,
                        "jam_pulang": pulang, "presensi": code, "keterangan": keterangan})
    return {"success": True, "arr_presensi": entries}

@route("presensi_kelas/rekap")
def presensi_kelas_rekap(s, f):
    st, (a, b), months = s.student(f), s.date_range(f), {}
    for d in days(a, b):
        m = months.setdefault((d.year, d.month), {"a": d, "c": Counter()})
        m["b"] = d
        if not s.holiday(d):
            m["c"][s.status(st["id_siswa"], d, "kelas")] += 1
    return {"success": True, "arr_rekap": [
        {"nama_bulan": f"{BULAN[mo - 1]} {y}", "tgl_presensi_awal": m["a"].isoformat(),
         "tgl_presensi_akhir": m["b"].isoformat(), **totals(m["c"])} for (y, mo), m in months.items()]}

@route("presensi_ekstra/ekstra")
def presensi_ekstra(s, f):
    end = asked_day(f)
    start = end - dt.timedelta(weeks=s.d["minggu_presensi_ekstra"]) + dt.timedelta(days=1)
    return {"success": True, "arr_presensi": s.extra_sessions(s.student(f), start, end)[::-1]}

@route("presensi_ekstra/rekap")
def presensi_ekstra_rekap(s, f):
    st, (a, b) = s.student(f), s.date_range(f)
    return {"success": True, "arr_rekap": [
        {"id_ekstra": e["id_ekstra"], "ekstra": e["ekstra"], "nama_gtk": s.gtk(e["id_gtk"]),
         "tgl_presensi_awal": a.isoformat(), "tgl_presensi_akhir": b.isoformat(),
         **totals(Counter(x["presensi"] for x in s.extra_sessions(st, a, b, e["id_ekstra"])))}
        for e in s.extras(st)]}

@route("presensi_ekstra/rekap_detail")
def presensi_ekstra_detail(s, f):
    st, (a, b), id_ekstra = s.student(f), s.date_range(f), text(f, "id_ekstra")
    if not id_ekstra or not s.extras(st, id_ekstra):
        raise Fail("Ekstrakurikuler tidak diikuti siswa ini")
    e, sessions = s.extras(st, id_ekstra)[0], s.extra_sessions(st, a, b, id_ekstra)
    return viewer(s, f"<h4>Rekap Presensi {html.escape(e['ekstra'])}</h4>"
                     f"<p>{html.escape(st['nama'])}<br>{indo(a, False)} s.d. {indo(b, False)}<br>"
                     f"Pembina: {html.escape(s.gtk(e['id_gtk']))}</p>"
                     f"<p>{summary(Counter(x['presensi'] for x in sessions))}</p>"
                     + table(["Tanggal", "Jam", "Presensi", "Materi"],
                             [[x["tgl_presensi_indo"], f"{x['jam_mulai']}-{x['jam_selesai']}",
                               STATUS_NOTE.get(x["presensi"], x["presensi"]), x["materi"]] for x in sessions]))


# ---------------------------------------------------------------- plain lists ({id, judul, keterangan, tgl})

def plain_list(items):
    return {"success": True, "arr_data": [dict(zip(("id", "judul", "keterangan", "tgl"), i)) for i in items]}

def shorten(value):
    return textwrap.shorten(value, 90, placeholder=" ...")

def notices_for(s, st):
    return [n for n in s.d["surat_pemberitahuan"] if not n["id_kelas"] or st["id_kelas"] in n["id_kelas"]]

def newest(items, key):
    return sorted(items, key=lambda x: x[key], reverse=True)

@route("info_sekolah/info")
def info_list(s, f):
    s.check_school(f)
    if text(f, "id_siswa"):   # school visitors send no id_siswa
        s.student(f)
    return plain_list((i["id_info"], i["judul"], shorten(i["isi"]), when(i["tgl"]))
                      for i in newest(s.d["info_sekolah"], "tgl"))

@route("surat_pemberitahuan/surat")
def notice_list(s, f):
    return plain_list((n["id_surat"], n["judul"], shorten(n["isi"]), when(n["tgl"]))
                      for n in newest(notices_for(s, s.student(f)), "tgl"))

@route("surat_ijin/ijin")
def leave_list(s, f):
    sid = s.student(f)["id_siswa"]
    return plain_list((x["id_ijin"], "Ijin " + indo(day(x["tgl_ijin"])), x["keterangan"],
                       "Dikirim " + when(x["dikirim"]))
                      for x in newest(s.d["surat_ijin"], "tgl_ijin") if x["id_siswa"] == sid)

@route("kritik_saran/chat")
def chat_list(s, f):
    st = s.student(f)
    sender = lambda m: st["nama"] if m["dari"] == "siswa" else s.d["sekolah"]["nama_sekolah"]
    return plain_list((m["id"], sender(m), m["pesan"], when(m["waktu"]))
                      for m in s.d["kritik_saran"] if m["id_siswa"] == st["id_siswa"])

@route("jadwal")
def schedule_list(s, f):
    st = s.student(f)
    week = s.d["jadwal"].get(st["id_kelas"], {})
    return plain_list((f"{h}-{i + 1}", f"{HARI[int(h) - 1]} {l['jam_mulai']}-{l['jam_selesai']}",
                       f"{s.mapel(l['id_mapel'])['mapel']} \u2013 {s.gtk(l['id_gtk'])}", st["kelas"])
                      for h in sorted(week) for i, l in enumerate(week[h]))

@route("catatan_poin/catatan")
def point_list(s, f):
    sid = s.student(f)["id_siswa"]
    return plain_list((c["id"], f"{c['jenis']} ({c['poin']:+d} poin)", c["keterangan"], when(c["tgl"]))
                      for c in newest(s.d["catatan_poin"], "tgl") if c["id_siswa"] == sid)

@route("catatan_pembayaran/catatan")
def payment_list(s, f):
    sid = s.student(f)["id_siswa"]
    rupiah = lambda n: "Rp " + f"{n:,}".replace(",", ".")
    return plain_list((c["id"], c["jenis"], f"{rupiah(c['jumlah'])} \u2013 {c['keterangan']}", when(c["tgl"]))
                      for c in newest(s.d["catatan_pembayaran"], "tgl") if c["id_siswa"] == sid)


# ---------------------------------------------------------------- saving

def now():
    return dt.datetime.now().strftime("%Y-%m-%d %H:%M")

@route("kritik_saran/simpan")
def save_criticism(s, f):
    st, message = s.student(f), text(f, "kritik_saran")
    if not message:
        raise Fail("Kritik dan saran tidak boleh kosong")
    s.d["kritik_saran"].append({"id": f"K{s.next_id()}", "id_siswa": st["id_siswa"], "dari": "siswa",
                                "pesan": message, "waktu": now()})
    return {"success": True, "message": "Terkirim"}

@route("catatan_pembayaran/simpan")
def save_payment(s, f):
    st, jenis, amount = s.student(f), text(f, "jenis"), text(f, "jumlah") or "0"
    if not jenis or not amount.isdigit():
        raise Fail("Jenis pembayaran wajib diisi dan jumlah harus angka")
    s.d["catatan_pembayaran"].append({"id": f"B{s.next_id()}", "id_siswa": st["id_siswa"], "jenis": jenis,
                                      "jumlah": int(amount), "keterangan": text(f, "keterangan"), "tgl": now()})
    return {"success": True, "message": "Catatan pembayaran tersimpan"}

@route("surat_ijin/simpan")
def save_leave(s, f):
    st, tgl, keterangan, photo = s.student(f), text(f, "tgl_ijin"), text(f, "keterangan"), f.get("foto_ijin")
    if not tgl or not keterangan:
        raise Fail("Tanggal ijin dan keterangan wajib diisi")
    if not isinstance(photo, dict) or not photo["data"]:
        raise Fail("Foto surat ijin wajib dilampirkan")
    d, ctype, n = day(tgl), file_type(photo), s.next_id()
    name = f"ijin_{st['id_siswa']}_{d:%Y%m%d}_{n}{mimetypes.guess_extension(ctype) or '.bin'}"
    s.uploads[name] = (photo["data"], ctype)
    s.d["surat_ijin"].append({"id_ijin": f"L{n}", "id_siswa": st["id_siswa"], "tgl_ijin": d.isoformat(),
                              "jam": now()[11:], "keterangan": keterangan, "foto": name, "dikirim": now()})
    return {"success": True, "message": "Surat ijin tersimpan"}


# ---------------------------------------------------------------- viewer pages ({str_html, image, lampiran, ...})

def viewer(s, body, image="", lampiran=""):
    return {"success": True, "str_html": body, "image": s.url(image), "image_title": image,
            "lampiran": s.url(lampiran), "lampiran_title": lampiran}

def heading(title, st):
    """Title plus the student's name and class (or the applicant's name and route)."""
    who = st.get("kelas") or st["jalur"]
    return f"<h4>{title}</h4><p>{html.escape(st['nama'])} &ndash; {html.escape(who)}</p>"

@route("info_sekolah/detail")
def info_detail(s, f):
    i = s.find("info_sekolah", "id_info", text(f, "id_info"))
    if not i:
        raise Fail("Info sekolah tidak ditemukan")
    return viewer(s, f"<h4>{html.escape(i['judul'])}</h4><p><small>{when(i['tgl'])}</small></p>"
                     f"<p>{html.escape(i['isi'])}</p>", i["image"], i["lampiran"])

@route("surat_pemberitahuan/detail")
def notice_detail(s, f):
    st = s.student(f)
    n = next((n for n in notices_for(s, st) if n["id_surat"] == text(f, "id_surat")), None)
    if not n:
        raise Fail("Surat pemberitahuan tidak ditemukan")
    zone = text(f, "zona_waktu") or s.d["sekolah"]["zona_waktu"]
    return viewer(s, f"<h4>{html.escape(n['judul'])}</h4>"
                     f"<p><small>{when(n['tgl'])} {html.escape(zone)}</small></p><p>Kepada Yth. "
                     f"Orang Tua/Wali dari {html.escape(st['nama'])} ({html.escape(st['kelas'])}),</p>"
                     f"<p>{html.escape(n['isi'])}</p><p>{html.escape(s.d['sekolah']['nama_sekolah'])}</p>",
                  n["image"], n["lampiran"])

@route("surat_ijin/rekap")
def leave_recap(s, f):
    st = s.student(f)
    letters = [x for x in newest(s.d["surat_ijin"], "tgl_ijin") if x["id_siswa"] == st["id_siswa"]][::-1]
    per_month = Counter(indo(day(x["tgl_ijin"]), False).split(" ", 1)[1] for x in letters)
    return viewer(s, heading("Rekap Surat Ijin", st) + f"<p>Jumlah surat ijin: {len(letters)}</p>"
                  + table(["Bulan", "Jumlah"], per_month.items()) + "<br>"
                  + table(["Tanggal Ijin", "Keterangan", "Dikirim"],
                          [[indo(day(x["tgl_ijin"])), x["keterangan"], when(x["dikirim"])] for x in letters]))

@route("profil_siswa")
def profile(s, f):
    st = s.student(f)
    p = st["profil"]
    return viewer(s, "<h4>Profil Siswa</h4>" + table(["Data", "Keterangan"], [
        ("Nama", st["nama"]), ("NIS", st["id_unik"]), ("Kelas", st["kelas"]),
        ("Jenis Kelamin", p["jenis_kelamin"]),
        ("Tempat, Tanggal Lahir", f"{p['tempat_lahir']}, {indo(day(p['tgl_lahir']), False)}"),
        ("Alamat", p["alamat"]), ("Nama Wali", p["nama_wali"]),
        ("Ekstrakurikuler", ", ".join(e["ekstra"] for e in s.extras(st)) or "-")]))

@route("kaldik")
def calendar(s, f):
    s.check_school(f)
    (a, b), items = s.kbm, ""
    for n in newest((n for n in s.d["kaldik"] if a.isoformat() <= n["tgl"] <= b.isoformat()), "tgl")[::-1]:
        dates = indo(day(n["tgl"]), False)
        if "tgl_akhir" in n:
            dates += " s.d. " + indo(day(n["tgl_akhir"]), False)
        items += (f"<tr><td>{dates}</td><td style='color:{html.escape(n['kode_warna'])}'>"
                  f"{html.escape(n['keterangan'])}</td><td>{'Libur' if n['kelas_libur'] == 'Y' else 'Masuk'}</td>"
                  "</tr>")
    return viewer(s, f"<h4>Kalender Pendidikan</h4><p>{indo(a, False)} s.d. {indo(b, False)}</p>"
                     "<table border='1' cellpadding='4' style='border-collapse:collapse;width:100%'>"
                     f"<tr><th>Tanggal</th><th>Kegiatan</th><th>Kelas</th></tr>{items}</table>")

def announcement(s, f, title, key):
    """The student's result once the announcement date in the data file has come."""
    st, date = s.student(f), day(s.d["sekolah"][f"tgl_pengumuman_{key}"])
    if dt.date.today() < date or not st[key]:
        return viewer(s, heading(title, st) + f"<p>Pengumuman {title.lower()} belum tersedia. "
                                              f"Pengumuman dijadwalkan pada {indo(date)}.</p>")
    return viewer(s, heading(title, st) + f"<p><b>{html.escape(st[key])}</b></p>")

route("kenaikan_kelas")(lambda s, f: announcement(s, f, "Kenaikan Kelas", "kenaikan_kelas"))
route("kelulusan_siswa")(lambda s, f: announcement(s, f, "Kelulusan Siswa", "kelulusan"))

@route("ppdb_status")
def ppdb_status(s, f):
    ap = s.applicant(f)
    return viewer(s, "<h4>Status PPDB</h4>" + table(["Data", "Keterangan"], [
        ("Nama", ap["nama"]), ("Kode Pendaftaran", ap["kode_pendaftaran"]), ("Jalur", ap["jalur"]),
        ("Status Berkas", ap["status"])]))

def ppdb_page(s):
    info = s.d["ppdb"]
    return (f"<p>{html.escape(info['info'])}</p>" + table(["Jalur", "Kuota"], info["kuota"].items())
            + "<br>" + table(["Kegiatan", "Tanggal"], [(k, indo(day(v))) for k, v in info["jadwal"].items()]))

@route("ppdb_info")
def ppdb_info(s, f):
    # Visitors, who send no applicant id, see it too; an unknown applicant is refused.
    if text(f, "id_calon_siswa"):
        s.applicant(f)
    else:
        s.check_school(f)
    return viewer(s, "<h4>Info PPDB</h4>" + ppdb_page(s))

@route("ppdb_pengumuman")
def ppdb_announcement(s, f):
    ap, date = s.applicant(f), day(s.d["ppdb"]["jadwal"]["Pengumuman"])
    result = ap["hasil"] if ap["hasil"] and dt.date.today() >= date else f"Belum diumumkan ({indo(date)})"
    return viewer(s, heading("Pengumuman PPDB", ap) + f"<p>Hasil seleksi: <b>{html.escape(result)}</b></p>")


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    school = None

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, reply, status=200):
        self.send(status, json.dumps(reply, ensure_ascii=False).encode(), "application/json; charset=utf-8")

    def do_POST(self):
        path = urlsplit(self.path).path.strip("/")
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        ctype = self.headers.get("Content-Type", "")
        if path not in ROUTES:
            return self.send_json({"success": False, "message": f"Path tidak dikenal: /{path}"}, 404)
        try:
            if ctype.startswith("multipart/form-data"):
                form = parse_multipart(body, ctype)
            else:
                fields = parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True)
                form = {k: v[-1] for k, v in fields.items()}
            if form.get("api_key") != self.school.d["api_key"]:
                raise Fail("API key tidak valid")
            with self.school.lock:
                reply = ROUTES[path](self.school, form)
        except Fail as e:
            reply = {"success": False, "message": str(e)}
        except Exception as e:
            traceback.print_exc()
            return self.send_json({"success": False, "message": f"Kesalahan server: {e}"}, 500)
        self.send_json(reply)

    def do_GET(self):
        path = unquote(urlsplit(self.path).path)
        with self.school.lock:
            found = self.school.file(path[len("/files/"):]) if path.startswith("/files/") else None
        if found:
            return self.send(200, *found)
        if path.rstrip("/") == "/ppdb":
            page = (f"<!DOCTYPE html><html><head><meta charset='utf-8'><title>PPDB</title></head><body>"
                    f"<h3>PPDB {html.escape(self.school.d['sekolah']['nama_sekolah'])}</h3>"
                    f"{ppdb_page(self.school)}</body></html>")
            return self.send(200, page.encode(), "text/html; charset=utf-8")
        self.send_json({"success": False, "message": f"Tidak ditemukan: {path}"}, 404)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Stand-in school gate and node server (not the real server).")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--data", default=os.path.join(here, "school_data.json"))
    args = parser.parse_args()
    Handler.school = School(args.data, f"http://127.0.0.1:{args.port}")
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"School stand-in on http://127.0.0.1:{args.port}/ (data: {args.data}); Ctrl+C stops it.", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        server.server_close()


if __name__ == "__main__":
    main()
